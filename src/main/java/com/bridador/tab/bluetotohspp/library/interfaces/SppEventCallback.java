/*
 * Gives every ISppEventCallback method an empty body, so a subclass overrides only the data,
 * connection or discovery events it needs, and the other events do nothing.
 */
package com.bridador.tab.bluetotohspp.library.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public abstract class SppEventCallback implements ISppEventCallback {
    @Override
    public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] value) {
    }

    @Override
    public void onSppConnection(BluetoothDevice device, UUID uuid, int flag) {
    }

    @Override
    public void onDiscoveryDevice(BluetoothDevice device, int flag) {
    }

    @Override
    public void onDiscoveryDeviceChange(boolean discovery) {
    }
}
