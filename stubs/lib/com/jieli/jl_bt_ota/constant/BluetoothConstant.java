// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): the GATT service and
// characteristics of the BLE link (used by the app's BLE path). The values are this stand-in's own.
package com.jieli.jl_bt_ota.constant;

import java.util.UUID;

public final class BluetoothConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE = UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000fd02-0000-1000-8000-00805f9b34fb");

    private BluetoothConstant() {
    }
}
