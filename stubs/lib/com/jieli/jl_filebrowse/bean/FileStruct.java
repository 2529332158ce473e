// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): a file or folder read from
// the watch's SD card.
package com.jieli.jl_filebrowse.bean;

public class FileStruct {
    private final String name;
    private final String path;
    private final boolean file;
    private final int devIndex;

    public FileStruct(String name, String path, boolean file, int devIndex) {
        this.name = name;
        this.path = path;
        this.file = file;
        this.devIndex = devIndex;
    }

    public String getName() {
        return name;
    }

    /** The path on the card, "REC/REC0001.WAV". */
    public String getPath() {
        return path;
    }

    public boolean isFile() {
        return file;
    }

    public int getDevIndex() {
        return devIndex;
    }

    @Override
    public String toString() {
        return "FileStruct{name='" + name + "', file=" + file + ", devIndex=" + devIndex + "}";
    }
}
