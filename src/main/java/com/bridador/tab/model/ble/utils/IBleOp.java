/*
 * Contract for a BLE writer: report the MTU and write bytes to a service's characteristic by UUID.
 */
package com.bridador.tab.model.ble.utils;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

public interface IBleOp {
    int getBleMtu();
    boolean writeDataByBle(BluetoothGatt mBluetoothGatt, UUID CHAR_SERVICES_UUID,
                           UUID CHAR_WRITE_UUID, byte[] psendIndata);
}
