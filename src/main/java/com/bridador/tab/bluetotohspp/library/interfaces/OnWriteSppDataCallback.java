package com.bridador.tab.bluetotohspp.library.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Reports the outcome of one SPP write; data is the payload that write concerned.
 */
public interface OnWriteSppDataCallback {
    /**
     * Called with the result of writing SPP data; result tells whether the write succeeded.
     */
    void onSppResult (BluetoothDevice device, UUID uuid, boolean result, byte[] data);
}
