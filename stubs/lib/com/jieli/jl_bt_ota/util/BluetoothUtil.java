// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): Bluetooth helpers.
package com.jieli.jl_bt_ota.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class BluetoothUtil {
    private BluetoothUtil() {
    }

    /** Same address, or both null. */
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a == null ? b == null : b != null && a.getAddress().equals(b.getAddress());
    }

    @SuppressLint("MissingPermission")
    public static String printBtDeviceInfo(BluetoothDevice device) {
        return device == null ? "null" : device.getName() + "(" + device.getAddress() + ")";
    }

    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !BluetoothAdapter.checkBluetoothAddress(address) ? null : adapter.getRemoteDevice(address);
    }

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
