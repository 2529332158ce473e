// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): link events.
package com.jieli.jl_rcsp.interfaces.rcsp;

import android.bluetooth.BluetoothDevice;

public abstract class OnRcspCallback {
    public void onConnectStateChange(BluetoothDevice device, int status) {
    }
}
