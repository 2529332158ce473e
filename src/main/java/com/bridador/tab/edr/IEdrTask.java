package com.bridador.tab.edr;

import android.bluetooth.BluetoothDevice;

/**
 * One step of the Bluetooth connection chain.
 */
public interface IEdrTask {
    void next(BluetoothDevice bluetoothDevice);
}
