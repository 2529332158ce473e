/*
 * Adapts the jl_bt_ota firmware-update engine (BluetoothOTAManager) to run over the shared SPP
 * link held by the SppManager singleton. SPP connection events and data on SppManager.UUID_SPP are
 * passed into the base class through onBtDeviceConnection and onReceiveDeviceData. Outgoing data,
 * connect and disconnect requests are handed to SppManager. The connected device is whatever
 * SppManager reports at the moment of the call. The constructor registers the SPP callback and
 * applies the OTA configuration; release unregisters it, so each instance must be released to
 * detach from the singleton.
 */
package com.bridador.tab.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.OnWriteSppDataCallback;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.utils.BleService;
import com.bridador.tab.ota.BleEventCallback;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.JL_Log;

import java.util.UUID;

public class OTAManager extends BluetoothOTAManager {
    private boolean isBindService;
    /**
     * Shared singleton that every SPP user in the app registers on, which is why this class must
     * unregister its callback in release.
     */
    private final SppManager mSppManager = SppManager.getInstance();
    /**
     * Forwards BLE connection changes, notification data and block changes into the base class's
     * handlers.
     */
    private final BleEventCallback bleEventCallback = new BleEventCallback() {

        @Override
        public void onBleConnection(BluetoothDevice device, int status) {
            JL_Log.i(TAG, "onBleConnection >> device = " + BluetoothUtil.printBtDeviceInfo(device) + ", status = " + status);
            onBtDeviceConnection(device, status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            onReceiveDeviceData(device, data);
        }


        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
            onMtuChanged(getConnectedBluetoothGatt(), block, status);
        }

    };
    /**
     * Events from other SPP UUIDs on the shared singleton are ignored. Connection status is
     * converted with BleService.convertConnectionStatus before it reaches the base class, so it
     * arrives in the same form the BLE service uses.
     */
    private final SppEventCallback sppEventCallback = new SppEventCallback() {

        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int status) {
            if (SppManager.UUID_SPP.equals(uuid)) {
                status = BleService.convertConnectionStatus(status);

                onBtDeviceConnection(device, status);

            }
        }

        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] data) {
            if (SppManager.UUID_SPP.equals(uuid)) {
                onReceiveDeviceData(device, data);
            }
        }
    };

    /**
     * Registration happens here and is undone only in release, so each constructed instance stays
     * attached to the singleton until released.
     */
    public OTAManager(Context context) {
        super(context);
        mSppManager.registerSppEventCallback(sppEventCallback);
        configOTA();
    }

    /**
     * True only when SppManager reports a connected device and the base class's
     * checkDeviceIsCertify accepts that device.
     */
    public boolean isOTAReady() {
        return getConnectedDevice() != null && checkDeviceIsCertify(getConnectedDevice());
    }

    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        return null;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return mSppManager.getConnectedSppDevice();
    }

    public void setOTAReconnect(boolean isNeed) {
    }

    @Override
    public void connectBluetoothDevice(BluetoothDevice device) {
        mSppManager.connectSpp(device);

    }

    @Override
    public void disconnectBluetoothDevice(BluetoothDevice device) {
        JL_Log.i(TAG, ">>>>>>>>>>>>>>>>disconnectBluetoothDevice>>>>>>>>>>>>>>>");
        mSppManager.disconnectSpp(device, null);
    }

    /**
     * The write is asynchronous and its outcome is only logged in onSppResult. The returned true
     * means the data was handed to SppManager, not that it was delivered.
     */
    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {

        mSppManager.sendRcspDataToDevice(device, data, new OnWriteSppDataCallback() {
            @Override
            public void onSppResult(BluetoothDevice device, UUID uuid, boolean status, byte[] data) {
                JL_Log.w(TAG, "-onSppResult- ota device = " + BluetoothUtil.printBtDeviceInfo(device)
                        + ", result = " + status + ", data = " + CHexConver.byte2HexStr(data));


            }
        });

        return true;

    }

    @Override
    public void release() {
        super.release();

        // Stops the singleton from calling back into this instance after it has been released.
        mSppManager.unregisterSppEventCallback(sppEventCallback);

    }

    /**
     * Starts from the library defaults and overrides a few values: priority 1, device
     * authentication off, MTU 20 with no renegotiation, and reconnect enabled.
     */
    private void configOTA() {
        configure(BluetoothOTAConfigure.createDefault()
                .setPriority(1)
                .setUseAuthDevice(false)
                .setMtu(20)
                .setNeedChangeMtu(false)
                .setUseReconnect(true)

        );
    }
}
