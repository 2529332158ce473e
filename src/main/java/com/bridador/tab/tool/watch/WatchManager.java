/*
 * Connects the jl_rcsp watch protocol (WatchOpImpl) to BLE through BleService, which it binds with
 * the application context. Binding completes asynchronously: once the service connects, the BLE
 * callback is registered and an already-connected device is adopted. BLE connection events keep
 * mTargetDevice up to date and every status is forwarded to the base class. Notifications become
 * received data, and writes go through writeDataByBleAsync. release unregisters the callback and
 * unbinds, but only while the service is bound.
 */
package com.bridador.tab.tool.watch;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bridador.tab.application.BandApplication;
import com.bridador.tab.model.ble.utils.BleService;
import com.bridador.tab.ota.BleEventCallback;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.util.JL_Log;

import java.util.Locale;
import java.util.UUID;

public class WatchManager extends WatchOpImpl {

    private BluetoothDevice mTargetDevice;
    private BleService mBleService;
    private boolean isBindService;
    /**
     * isBindService is set only after the callback is registered, so release never unregisters
     * from a service it has not registered with.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBleService = ((BleService.LocalBinder) service).getService();
            mBleService.registerBleEventCallback(bleEventCallback);
            if (mBleService.getConnectedDev() != null) {
                setTargetDevice(mBleService.getConnectedDev());
            }
            isBindService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes sendDataToDevice return false and makes release skip its
            // unregister and unbind step.
            mBleService = null;
            isBindService = false;
        }
    };
    private final BleEventCallback bleEventCallback = new BleEventCallback() {
        @Override
        public void onBleConnection(BluetoothDevice device, int status) {
            JL_Log.e("jl_rcsp", "-onBleConnection- device = " + BluetoothUtil.printBtDeviceInfo(device) + "\tstatus = " + status);
            // Status 1 adopts the device, and 2 or 0 clear the target. Whatever the status, it is
            // still forwarded below.
            if (status == 1) {
                setTargetDevice(device);
            } else if (status == 2 || status == 0) {
                setTargetDevice(null);
            }
            notifyBtDeviceConnection(device, status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            notifyReceiveDeviceData(device, data);
        }

        // Connection-parameter updates are only logged; they do not change any state.
        @Override
        public void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int status) {
            JL_Log.w("WatchManager", String.format(Locale.getDefault(), "onConnectionUpdated >> device = %s, interval = %d, latency = %d, timeout = %d, status = %d",
                    BluetoothUtil.printBtDeviceInfo(device), interval, latency, timeout, status));
        }
    };

    public WatchManager(int mode) {
        super(mode);
        // bindService returns before onServiceConnected runs. Until then, mBleService is null,
        // sendDataToDevice returns false and getConnectedDevice returns null unless a device has
        // already been set.
        BandApplication.getInstance()
                .bindService(new Intent(BandApplication.getInstance(), BleService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return mTargetDevice;
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        // Reads the field once, so a disconnect that clears mBleService between the null check and
        // the write cannot cause a null dereference.
        BleService service = mBleService;
        if (service == null) {
            return false;
        }
        service.writeDataByBleAsync(data);
        return true;
    }

    @Override
    public void release() {
        super.release();
        // Unbinds only when the service connected and the application instance exists; afterwards
        // the flag is reset so a repeat call does nothing.
        if(BandApplication.getInstance()!=null&&isBindService){
            mBleService.unregisterBleEventCallback(bleEventCallback);
            BandApplication.getInstance().unbindService(mServiceConnection);
            isBindService= false;
        }
    }

    /**
     * Updates the target only when it changes and notifies with status 1 only for a non-null
     * device.
     */
    private void setTargetDevice(BluetoothDevice device) {
        if (!BluetoothUtil.deviceEquals(device, mTargetDevice)) {
            mTargetDevice = device;
            BluetoothDevice connectedDevice = getTargetDevice();
            JL_Log.e("jl_rcsp", "-setTargetDevice- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", connectedDevice = " + BluetoothUtil.printBtDeviceInfo(connectedDevice));
            if (device != null) {
                notifyBtDeviceConnection(device, 1);
            }
        }
    }

}
