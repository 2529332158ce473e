package com.bridador.tab.model.ble.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.bridador.tab.ota.BleEventCallback;
import com.bridador.tab.ota.IBleEventCallback;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each BLE event of BleService on to every registered callback, on the main thread.
 */
public class BleEventCallbackManager implements IBleEventCallback {
    private final List<BleEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void registerBleEventCallback(BleEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterBleEventCallback(BleEventCallback callback) {
        callbacks.remove(callback);
    }

    public void release() {
        callbacks.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private interface Event {
        void on(BleEventCallback callback);
    }

    private void each(Event event) {
        handler.post(() -> {
            for (BleEventCallback c : callbacks) event.on(c);
        });
    }

    @Override
    public void onBleConnection(BluetoothDevice device, int state) {
        each(c -> c.onBleConnection(device, state));
    }

    @Override
    public void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int connectionState) {
        each(c -> c.onConnectionUpdated(device, interval, latency, timeout, connectionState));
    }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value, int status) {
        each(c -> c.onBleWriteStatus(device, serviceUUID, characterUUID, value, status));
    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, byte[] value) {
        each(c -> c.onBleDataNotification(device, serviceUUID, characterUUID, value));
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        each(c -> c.onBleDataBlockChanged(device, block, status));
    }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characterUUID, int status) {
        each(c -> c.onBleNotificationStatus(device, serviceUUID, characterUUID, status));
    }

    @Override
    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> services) {
        each(c -> c.onBleServiceDiscovery(device, status, services));
    }
}
