/*
 * Connects the jl_rcsp watch protocol (WatchOpImpl) to the shared SPP link. SPP connection events
 * keep mTargetDevice up to date and are reported through notifyBtDeviceConnection. Received SPP
 * data goes to notifyReceiveDeviceData. Outgoing protocol data is written with
 * SppManager.sendRcspDataToDevice. Registration with the singleton lasts from construction until
 * release.
 */
package com.bridador.tab.tool.watch;

import android.bluetooth.BluetoothDevice;

import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.OnWriteSppDataCallback;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.utils.BleService;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.util.JL_Log;

import java.util.UUID;

public class SPPWatchManager extends WatchOpImpl {

    private BluetoothDevice mTargetDevice;
    private int retryCount;
    private BleService mBleService;
    private boolean isNeedChangeConnection;
    private boolean isBindService;
    private final SppManager sppManager = SppManager.getInstance();

    /**
     * Each handler calls the default implementation first and then acts only on
     * SppManager.UUID_SPP traffic.
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int status) {
            super.onSppConnection(device, uuid, status);
            if (!SppManager.UUID_SPP.equals(uuid)) return;

            status = BleService.convertConnectionStatus(status);
            // Status 1 is not reported here because setTargetDevice already notifies with 1 when
            // the device changes. For example, a second status 1 for the same device produces no
            // notification. Statuses 2 and 0 clear the target, and every status other than 1 is
            // passed on here.
            if (status == 1) {
                setTargetDevice(device);
            } else {
                if (status == 2
                        || status == 0) {
                    setTargetDevice(null);
                }
                notifyBtDeviceConnection(device, status);
                JL_Log.i("jl_rcsp", "-onSppConnection---setTargetDevice- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", status = " + status);

            }
        }

        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] data) {
            super.onReceiveSppData(device, uuid, data);

            JL_Log.i("jl_rcsp", "onReceiveSppData---setTargetDevice- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", data = " + data);
            // Data is logged for every UUID but forwarded only for the SPP UUID.
            if (SppManager.UUID_SPP.equals(uuid)) {
                notifyReceiveDeviceData(device, data);
            }
        }
    };

    public SPPWatchManager(int mode) {
        super(mode);

        sppManager.registerSppEventCallback(sppEventCallback);
        // If SPP was already connected before this object existed, no connection event will come,
        // so the current device is adopted now.
        if (sppManager.getConnectedSppDevice() != null) {
            setTargetDevice(sppManager.getConnectedSppDevice());
        }
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return mTargetDevice;
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        sppManager.sendRcspDataToDevice(device, data, new OnWriteSppDataCallback() {
            @Override
            public void onSppResult(BluetoothDevice device, UUID uuid, boolean status, byte[] data) {
                JL_Log.i("spp", "-onSppResult- result = " + status);

            }
        });
        // True only means the data was queued with SppManager; the write result is logged, not
        // returned.
        return true;
    }

    @Override
    public void release() {
        super.release();

        sppManager.unregisterSppEventCallback(sppEventCallback);

    }

    /**
     * Acts only when the device differs from the current target. Passing null clears the target
     * without notifying, so callers that clear the target report the status themselves.
     */
    private void setTargetDevice(BluetoothDevice device) {
        if (!BluetoothUtil.deviceEquals(device, mTargetDevice)) {
            mTargetDevice = device;
            BluetoothDevice connectedDevice = getTargetDevice();
            JL_Log.i("jl_rcsp", "-setTargetDevice- device = " + BluetoothUtil.printBtDeviceInfo(device)
                    + ", connectedDevice = " + BluetoothUtil.printBtDeviceInfo(connectedDevice));
            if (device != null) {
                notifyBtDeviceConnection(device, 1);
            }
        }
    }
}
