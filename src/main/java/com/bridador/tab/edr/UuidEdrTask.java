/*
 * A chain step that makes sure the device's service UUIDs are known, then hands it to A2dpEdrTask.
 * With no cached UUIDs, it registers an ACTION_UUID receiver and starts an SDP fetch. Otherwise it
 * moves on at once. When a UUID result arrives for the device with at least one UUID, next runs
 * again to recheck the cached UUIDs.
 */
package com.bridador.tab.edr;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.util.Log;

public class UuidEdrTask extends AbstractEdrTask {

    public UuidEdrTask(Context context) {
        super(context,new A2dpEdrTask(context));
    }

    @Override
    public void next(BluetoothDevice bluetoothDevice) {
        Log.d(tag, "----------run   " + tag + " --------");
        if (bluetoothDevice.getUuids() == null || bluetoothDevice.getUuids().length < 1) {
            UuidBroadcastReceive receiver = new UuidBroadcastReceive(bluetoothDevice);
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_UUID));
            bluetoothDevice.fetchUuidsWithSdp();
        } else {
            task.next(bluetoothDevice);
        }
    }

    private class UuidBroadcastReceive extends BroadcastReceiver {
        private BluetoothDevice bluetoothDevice;

        public UuidBroadcastReceive(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast received, before the action and device checks. So
            // only one broadcast is ever handled, even one for another device.
            UuidEdrTask.this.context.unregisterReceiver(this);
            if (intent == null || !intent.getAction().equals(BluetoothDevice.ACTION_UUID))
                return;
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!bluetoothDevice.equals(device)) {
                return;
            }
            Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
            // A missing or empty UUID list stops the chain here.
            if (uuids!=null && uuids.length>=1)
            UuidEdrTask.this.next(bluetoothDevice);
        }
    }
}
