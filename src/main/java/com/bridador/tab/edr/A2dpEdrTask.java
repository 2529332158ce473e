/*
 * A chain step that makes sure a device is connected over the A2DP profile, then hands it to an
 * HfpEdrTask. next requests an A2DP profile proxy. When the proxy arrives, an already connected
 * device is passed straight on. Otherwise a receiver is registered for connection-state broadcasts
 * and connect is invoked by reflection. The receiver forwards the device to the next task once it
 * reports connected. It unregisters itself on either connected or disconnected. On API 28 and
 * later, the device's priority is set to 100 before connecting if it differs.
 */
package com.bridador.tab.edr;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class A2dpEdrTask extends AbstractEdrTask {
    /**
     * A field, not a local variable, holding the priority last read on API 28 and later. Below
     * that level it stays 0.
     */
    int priority;
    public A2dpEdrTask(Context context) {
        super(context,new HfpEdrTask(context));
    }

    @Override
    public void next(BluetoothDevice bluetoothDevice) {
        Log.d(tag, "----------run   " + tag + " --------");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(context, new ConnectListener(bluetoothDevice), BluetoothProfile.A2DP);
    }


    private void connectToDevice(BluetoothDevice bluetoothDevice, BluetoothA2dp bluetoothA2dp) {
        A2dpBroadcastReceive a2dpBroadcastReceive = new A2dpBroadcastReceive(bluetoothDevice);
        // Registration happens before the connect call, so a state broadcast that results from the
        // call reaches this receiver.
        context.registerReceiver(a2dpBroadcastReceive, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
        try {
            Class aclass = bluetoothA2dp.getClass();
            if (Build.VERSION.SDK_INT >= 28) {
                priority = EdrUtil.getPriority(bluetoothA2dp, bluetoothDevice);
                if (priority != 100) {
                    //设置为优先级为 ： 自动连接
                    EdrUtil.setPriority(bluetoothA2dp, bluetoothDevice, 100);
                }
            }
            // connect(BluetoothDevice) is looked up by reflection on the proxy's runtime class. A
            // false result is thrown as a RuntimeException and, like any reflection failure, is
            // only printed by the catch below.
            Method method = aclass.getMethod("connect", BluetoothDevice.class);
            Boolean result = (Boolean) method.invoke(bluetoothA2dp, bluetoothDevice);
            if (!result) {
                throw new RuntimeException("connect A2dp failed");
            }
        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }

    private class ConnectListener implements BluetoothProfile.ServiceListener {
        private BluetoothDevice bluetoothDevice;

        public ConnectListener(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            if (BluetoothProfile.A2DP != i) {
                return;
            }
            int state = bluetoothProfile.getConnectionState(bluetoothDevice);
            Log.e("onServiceConnected",i+"");
            if (state != BluetoothProfile.STATE_CONNECTED) {
                BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) bluetoothProfile;
                connectToDevice(bluetoothDevice, bluetoothA2dp);
            } else {
                A2dpEdrTask.this.task.next(bluetoothDevice);
            }
           // The proxy is closed right after use in both branches. connectToDevice has already
           // invoked connect by then.
           BluetoothAdapter.getDefaultAdapter().closeProfileProxy(i,bluetoothProfile);

        }

        @Override
        public void onServiceDisconnected(int i) {
        }
    }

    private class A2dpBroadcastReceive extends BroadcastReceiver {
        private BluetoothDevice bluetoothDevice;

        public A2dpBroadcastReceive(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED))
                return;
            BluetoothDevice remoteBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!bluetoothDevice.equals(remoteBluetoothDevice)) {
                return;
            }
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                context.unregisterReceiver(this);
                // Only a connected state moves the chain on. A disconnect just unregisters, so the
                // HFP step does not run for that attempt. Intermediate states leave the receiver
                // in place.
                A2dpEdrTask.this.task.next(bluetoothDevice);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                context.unregisterReceiver(this);
            }
        }
    }

}
