/*
 * A chain step that connects a device over the HEADSET profile. It is built with no next task, so
 * nothing runs after it. next requests a HEADSET profile proxy. If the device is neither connected
 * nor connecting, a receiver is registered for headset connection-state broadcasts and connect is
 * called by reflection. On API 28 and later, the priority is set to 100 first. The receiver's only
 * job is to unregister itself once the device reaches connected or disconnected.
 */
package com.bridador.tab.edr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class HfpEdrTask extends AbstractEdrTask {

    public HfpEdrTask(Context context) {
        // The next task is null. No method in this class reads task, so the chain ends here.
        super(context, null);
    }

    @Override
    public void next(BluetoothDevice bluetoothDevice) {
        Log.d(tag, "----------run   " +tag + " --------");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(context, new ConnectListener(bluetoothDevice), BluetoothProfile.HEADSET);

    }

    private void connectToDevice(BluetoothDevice bluetoothDevice, BluetoothHeadset bluetoothHeadset) {
        HfpBroadcastReceive hfpBroadcastReceive = new HfpBroadcastReceive(bluetoothDevice);
        context.registerReceiver(hfpBroadcastReceive, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        try {
            Class aclass = bluetoothHeadset.getClass();
            if (Build.VERSION.SDK_INT >= 28) {
                // Unlike in A2dpEdrTask, the priority is kept in a local variable rather than a
                // field.
                int priority = EdrUtil.getPriority(bluetoothHeadset, bluetoothDevice);
                if (priority != 100) {
                    //设置为优先级为 ： 自动连接
                    EdrUtil.setPriority(bluetoothHeadset, bluetoothDevice, 100);
                }
            }
            // Reflection call on the proxy's runtime class. A false return becomes a
            // RuntimeException, which the catch prints and logs together with any lookup or
            // invocation error.
            Method method = aclass.getMethod("connect", BluetoothDevice.class);
            Boolean result = (Boolean) method.invoke(bluetoothHeadset, bluetoothDevice);
            if (!result) {
                throw new RuntimeException("connect Hfp failed");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("HFP连接失败",ex.toString());
        }
    }

    private class ConnectListener implements BluetoothProfile.ServiceListener {
        private BluetoothDevice bluetoothDevice;

        public ConnectListener(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            if (BluetoothProfile.HEADSET != i) {
                return;
            }
            int state = bluetoothProfile.getConnectionState(bluetoothDevice);
            // A device that is already connecting is skipped too, so no second connect is started.
            // In both skipped states no receiver is registered.
            if (state != BluetoothProfile.STATE_CONNECTED && state != BluetoothProfile.STATE_CONNECTING) {
                BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
                connectToDevice(bluetoothDevice, bluetoothHeadset);
            }
            // The proxy is closed right after the check. connectToDevice has already returned by
            // this point.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(i,bluetoothProfile);
        }

        @Override
        public void onServiceDisconnected(int i) {
        }
    }

    private class HfpBroadcastReceive extends BroadcastReceiver {
        private BluetoothDevice bluetoothDevice;

        public HfpBroadcastReceive(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
                return;
            BluetoothDevice remoteBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!bluetoothDevice.equals(remoteBluetoothDevice)) {
                return;
            }
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            // Both terminal states just unregister, and no callback follows. Intermediate states
            // keep the receiver registered.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                context.unregisterReceiver(this);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                context.unregisterReceiver(this);
            }
        }
    }
}
