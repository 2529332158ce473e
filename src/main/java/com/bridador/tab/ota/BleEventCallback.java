package com.bridador.tab.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

/**
 * IBleEventCallback with empty bodies, so a listener overrides only the events it handles.
 */
public abstract class BleEventCallback implements IBleEventCallback {
    @Override
    public void onBleConnection(BluetoothDevice device, int state) {
    }

    @Override
    public void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int connectionState) {
    }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value, int status) {
    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value) {
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
    }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, int status) {
    }

    @Override
    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services) {
    }
}
