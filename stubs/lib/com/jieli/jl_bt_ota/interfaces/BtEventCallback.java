// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): link events for the OTA.
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

public abstract class BtEventCallback {
    /** status 1: connected. */
    public void onConnection(BluetoothDevice device, int status) {
    }
}
