// Stand-in for FastBle (com.clj.fastble), not served by a registry: a BLE device as seen by a scan
// (its advertisement record, signal strength and when it was seen) or given by the app.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestampNanos;

    public BleDevice(BluetoothDevice device) {
        this(device, 0, null, 0);
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertised name, or null when it is unknown or may not be read. */
    public String getName() {
        try {
            return device == null ? null : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public String getKey() {
        return getName() + getMac();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{" + getName() + " " + getMac() + " rssi=" + rssi + "}";
    }
}
