// Stand-in for the Jieli watch SDK (jl_fatfs, not served by any registry): a file in the watch's
// flash file system (dials /WATCHn, backgrounds, call.txt), as WatchOpImpl lists it from WatchState.
package com.jieli.jl_fatfs.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FatFile implements Parcelable {
    private String name;
    private String path;
    private long size;
    private boolean file = true;

    public FatFile() {
    }

    public FatFile(String path, long size) {
        setPath(path);
        this.size = size;
    }

    protected FatFile(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        file = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** Also sets the name: the part after the last '/'. */
    public void setPath(String path) {
        this.path = path;
        this.name = path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean isFile() {
        return file;
    }

    public long length() {
        return size;
    }

    @Override
    public String toString() {
        return "FatFile{path='" + path + "', size=" + size + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeByte((byte) (file ? 1 : 0));
    }

    public static final Creator<FatFile> CREATOR = new Creator<FatFile>() {
        @Override
        public FatFile createFromParcel(Parcel in) {
            return new FatFile(in);
        }

        @Override
        public FatFile[] newArray(int size) {
            return new FatFile[size];
        }
    };
}
