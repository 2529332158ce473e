// Stand-in for the Jieli watch SDK (jl_filebrowse, not served by any registry): a storage device of the
// watch that can be browsed (the stand-in watch's SD card, WatchState).
package com.jieli.jl_filebrowse.bean;

import android.bluetooth.BluetoothDevice;

public class SDCardBean {
    private final String name;
    private final int index;
    private final BluetoothDevice device;

    public SDCardBean(String name, int index, BluetoothDevice device) {
        this.name = name;
        this.index = index;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "SDCardBean{name='" + name + "', index=" + index + "}";
    }
}
