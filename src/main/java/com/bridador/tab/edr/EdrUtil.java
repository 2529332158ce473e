package com.bridador.tab.edr;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Connection priority of an audio profile (A2DP, HFP) for a device, through the profile proxy's hidden
 * getConnectionPolicy/setConnectionPolicy (API 30+) or getPriority/setPriority; 100 lets it connect by itself.
 */
public class EdrUtil {

    private static String name(String get) {
        boolean policy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        return get.equals("get") ? (policy ? "getConnectionPolicy" : "getPriority")
                : (policy ? "setConnectionPolicy" : "setPriority");
    }

    /** The device's priority for the profile, or -1 when the proxy does not tell it. */
    public static int getPriority(BluetoothProfile proxy, BluetoothDevice device) {
        try {
            Method m = proxy.getClass().getMethod(name("get"), BluetoothDevice.class);
            return (Integer) m.invoke(proxy, device);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean setPriority(BluetoothProfile proxy, BluetoothDevice device, int priority) {
        try {
            Method m = proxy.getClass().getMethod(name("set"), BluetoothDevice.class, int.class);
            return (Boolean) m.invoke(proxy, device, priority);
        } catch (Exception e) {
            return false;
        }
    }
}
