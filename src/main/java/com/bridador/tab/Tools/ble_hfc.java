/*
 * Reports which bonded Bluetooth devices are connected and, for each of them, their headset and
 * A2DP connection states. getPairBLEAndConnectBLE finds connected devices and calls disconnec1t,
 * which stores the device and requests two profile proxies. The shared listener then reads that
 * stored device when each proxy connects. Results are appended to the static MainActivity.ceshi
 * string and logged. The static disconnect method only writes a log line.
 */
package com.bridador.tab.Tools;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.bridador.tab.ui.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

public class ble_hfc {
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Written by disconnec1t and read later in the asynchronous proxy callbacks, so each callback
     * reports whichever device was stored most recently.
     */
    private BluetoothDevice currentBluetoothDevice;
    private final BluetoothProfile.ServiceListener disconnectProfileServiceListener = new BluetoothProfile.ServiceListener() {
        public void onServiceDisconnected(int profile) {
        }

        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                // The profile argument tells which of the two requested proxies arrived, so each
                // branch casts the proxy to the matching type before asking for the stored
                // device's state.
                if (profile == BluetoothProfile.HEADSET) {
                    BluetoothHeadset headset = (BluetoothHeadset) proxy;
                    int isDisConnect = headset.getConnectionState(currentBluetoothDevice);
                    MainActivity.ceshi += "; " + " HEADSET通话连接状态:" + isDisConnect + currentBluetoothDevice.getName();
                    Log.d("MAINACTIVITY", "isDisConnect:" + isDisConnect + currentBluetoothDevice.getName());
                }
                if (profile == BluetoothProfile.A2DP) {
                    //获取A2DP代理对象(1)
                    BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                    //判断手机与手环是否处于连接状态(2)
                    int isDisConnect = a2dp.getConnectionState(currentBluetoothDevice);
                    MainActivity.ceshi += "; " + " A2DP媒体连接状态:" + isDisConnect + currentBluetoothDevice.getName();
                    Log.d("MAINACTIVITY", "isDisConnect:" + isDisConnect + currentBluetoothDevice.getName());
                }

            } catch (Exception e) {
                // Any exception thrown while reading a state is printed, and the report for that
                // callback is dropped.
                e.printStackTrace();
            }

        }

    };

    /**
     * 仅输出日志，不执行断开操作
     *
     * @param currentBluetoothDevice
     */
    public static void disconnect(BluetoothDevice currentBluetoothDevice) {
        Log.i("获取A2DP代理对象", "disconnect: 1+2");
    }

    public void disconnec1t(final BluetoothDevice currentBluetoothDevice, Context context) {
        this.currentBluetoothDevice = currentBluetoothDevice;
        BluetoothProfile.ServiceListener mServiceListener = disconnectProfileServiceListener;
        // The numbers 1 and 2 are the platform values of BluetoothProfile.HEADSET and
        // BluetoothProfile.A2DP, matching the two branches in the listener; both requests share
        // one listener.
        mBluetoothAdapter.getProfileProxy(context, mServiceListener, 1);
        mBluetoothAdapter.getProfileProxy(context, mServiceListener, 2);
    }

    /**
     * 获取手机已配对和正在连接的设备列表
     *
     * @param context
     */
    public void getPairBLEAndConnectBLE(Context context) {

        // A local adapter is fetched and checked for null here, which covers devices that have no
        // Bluetooth adapter.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : devices) {
                boolean isConnect = false;
                // isConnected is not part of the public BluetoothDevice API, so it is called
                // through reflection; if the lookup or call fails, isConnect stays false and the
                // device is only logged.
                try {
                    //判断当前设备和手机是否已连接(1)
                    isConnect = (Boolean) device.getClass().getMethod("isConnected").invoke(device);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (isConnect) {
                    MainActivity.ceshi += "当前连接设备" + "device2=" + device.getName() + ";" + "mac" + device.getAddress();
                    Log.d("markTest", "device2=" + device.getName() + "mac" + device.getAddress());
                    //查询设备的 HEADSET 与 A2DP 连接状态(2)
                    disconnec1t(device, context);
                }
                // Every bonded device is logged here, connected or not.
                Log.d("markTest", "device1" + "=" + device.getName());
            }
        }
    }
}
