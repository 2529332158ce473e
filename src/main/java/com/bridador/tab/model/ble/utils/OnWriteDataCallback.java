/*
 * Receives a BLE result: device, service and characteristic UUIDs, success flag and bytes.
 */
package com.bridador.tab.model.ble.utils;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface OnWriteDataCallback {
    public void onBleResult(BluetoothDevice device, UUID serviceUUID, UUID charUUID, boolean isSuc, byte[] value);
}
