/*
 * Static helpers that check for Bluetooth Low Energy support and adapter state and ask the user to
 * turn Bluetooth on, plus shared integer codes.
 */
package com.bridador.tab.model.ble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BluetoothUtils {

    /**
     * Event codes 50 through 60 each appear exactly once among these constants.
     */
    public static final int ACTION_DATA_AVAILABLE = 52;

    /**
     * Request codes for startActivityForResult; the result arrives in the activity's
     * onActivityResult with the same code.
     */
    public static final int REQUEST_SELECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;

    public static final int ACTION_ACL_DISCONNECTED = 54;

    public static final int ACTION_BIND_DEVICE_SUCCESS = 55;
    public static final int ACTION_BIND_DEVICE_FAILURED = 56;

    public static final int ACTION_GATT_DISCONNECTED = 50;
    public static final int ACTION_GATT_SERVICES_DISCOVERED = 51;

    public static final int ACTION_FOUND = 53;

    public static final int ACTION_START_SCAN = 57;

    public static final int ACTION_STOP_SCAN = 58;

    public static final int ACTION_ON_LE_SCAN = 59;

    public static final int ACTION_POWSER_OFF = 60;




    // 检查蓝牙功能
    public static boolean isSupportBLE(Context context) {
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false on devices with no adapter instead of calling isEnabled on null.
     */
    public static boolean isBluttoothEnable() {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        }
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public static void enableBluetooth(Activity activity) {
        // Asks only when the adapter is off; the system dialog then reports back to the activity
        // under REQUEST_ENABLE_BT.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }
}
