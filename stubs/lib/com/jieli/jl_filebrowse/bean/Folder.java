// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): the folder being browsed.
package com.jieli.jl_filebrowse.bean;

public class Folder {
    private final String name;
    private final Folder parent;
    private boolean loaded;

    public Folder(String name, Folder parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public Folder getParent() {
        return parent;
    }

    /** The card's name, then the folders below it: "SD Card 1/REC". */
    public String getPathString() {
        return parent == null ? name : parent.getPathString() + "/" + name;
    }

    /** The path on the card ("" for its root). */
    public String getCardPath() {
        return parent == null ? "" : (parent.getParent() == null ? "" : parent.getCardPath() + "/") + name;
    }

    /** Whether the folder's entries have all been read (the argument is kept for the callers' form). */
    public boolean isLoadFinished(boolean checkAll) {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
