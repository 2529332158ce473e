// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): events of the watch's
// file system, sent by WatchOpImpl from the in-memory stand-in watch (WatchState), not over RCSP.
package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

public abstract class OnWatchCallback {
    public void onRcspInit(BluetoothDevice device, boolean isInit) {
    }

    /** 0: the watch's file system is ready. */
    public void onWatchSystemInit(int code) {
    }

    public void onWatchSystemException(BluetoothDevice device, int sysStatus) {
    }

    public void onResourceUpdateUnfinished(BluetoothDevice device) {
    }

    /** The watch face in use, as its path ("/WATCH1"). */
    public void onCurrentWatchInfo(BluetoothDevice device, String fatFilePath) {
    }

    public void onExternalFlashWriteFlag(BluetoothDevice device, boolean flag) {
    }
}
