/*
 * A chain step that makes sure the device is bonded, then hands it to UuidEdrTask. Constructing it
 * builds the whole chain: Pair, Uuid, A2dp, then Hfp. A bonded device goes on at once. An unbonded
 * one gets a bond-state receiver, and createBond is called. When the receiver sees the device
 * bonded, it unregisters and calls next again, which now takes the bonded branch. BOND_NONE ends
 * the attempt.
 */
package com.bridador.tab.edr;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class PairEdrTask extends AbstractEdrTask {

    public PairEdrTask(Context context) {
        super(context,new UuidEdrTask(context));
    }

    @Override
    public void next(BluetoothDevice bluetoothDevice) {
        Log.d(tag, "----------run   " + tag + " --------");
        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            task.next(bluetoothDevice);
        } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            BroadcastReceiver receiver = new PairBroadcastReceiver(bluetoothDevice);
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            bluetoothDevice.createBond();
        }
    }

    private class PairBroadcastReceiver extends BroadcastReceiver {
        private BluetoothDevice bluetoothDevice;

        public PairBroadcastReceiver(BluetoothDevice bluetoothDevice) {
            this.bluetoothDevice = bluetoothDevice;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
                return;
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!bluetoothDevice.equals(device)) {
                return;
            }
            // The state is read from the stored device, not from the intent's extras.
            int bondState = bluetoothDevice.getBondState();
            if (bondState == BluetoothDevice.BOND_NONE) {
                PairEdrTask.this.context.unregisterReceiver(this);
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                PairEdrTask.this.context.unregisterReceiver(this);
                // Calling next again, rather than task directly, rechecks the bond state before
                // moving on.
                PairEdrTask.this.next(bluetoothDevice);
            }
        }
    }
}
