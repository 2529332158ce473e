package com.bridador.tab.bluetotohspp.library.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Listener for SPP link events: data received, connection result, device discovery and discovery
 * start/stop. Implement SppEventCallback instead to override only the events you need.
 */
public interface ISppEventCallback {

    /**
     * Called when SPP data is received.
     * @param device Bluetooth device
     * @param uuid uuid of the SPP channel the data came from
     * @param value receive data
     */
    void onReceiveSppData (BluetoothDevice device, UUID uuid, byte[] value);

    /**
     * Called with the SPP connection result.
     * @param device you access the device
     * @param uuid uuid you pass in
     * @param flag result code
     */
    void onSppConnection (BluetoothDevice device, UUID uuid, int flag);

    /**
     * Called with the result of the device discovery.
     * @param device discovered device
     * @param flag discovery state
     */
    void onDiscoveryDevice (BluetoothDevice device, int flag);

    /**
     * Start / stop device discovery state change
     * @param discovery device discovery state
     */
    void onDiscoveryDeviceChange (boolean discovery);
}
