// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): the firmware upgrade
// that tool/OTAManager extends.
// How it speaks to the watch: DIRECTLY. The real SDK sends the firmware in the vendor's OTA
// protocol through sendDataToDevice / onReceiveDeviceData; that protocol is not rebuilt. Here the
// subclass reports the link (onBtDeviceConnection) and startOTA upgrades the in-memory stand-in
// watch (com.jieli.jl_rcsp.impl.WatchState): it reads the firmware file, reports progress on the
// main thread, installs it and sets the watch's version. A firmware image for this stand-in starts
// with a text line naming the version it installs, in the form the watch reports ("TYPE.1.3").
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_rcsp.impl.WatchState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BluetoothOTAManager {
    public static final int ERR_OFFLINE = 0x4001;
    public static final int ERR_FILE = 0x4002;
    public static final int ERR_BUSY = 0x4003;
    private static final int STEP = 10;

    protected final String TAG = getClass().getSimpleName();
    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private BluetoothOTAConfigure option = BluetoothOTAConfigure.createDefault();
    private boolean upgrading;

    public BluetoothOTAManager(Context context) {
        this.context = context;
    }

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract BluetoothDevice getConnectedDevice();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void configure(BluetoothOTAConfigure option) {
        this.option = option;
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return option;
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterBluetoothCallback(BtEventCallback callback) {
        callbacks.remove(callback);
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        handler.post(() -> {
            for (BtEventCallback c : callbacks) c.onConnection(device, status);
        });
    }

    /** OTA bytes from the watch: the stand-in watch is upgraded directly, so there is nothing to parse. */
    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) option.setMtu(mtu);
    }

    /** Whether the device may be upgraded: the stand-in watch needs no authentication. */
    public boolean checkDeviceIsCertify(BluetoothDevice device) {
        return device != null;
    }

    public void startOTA(IUpgradeCallback callback) {
        BluetoothDevice device = getConnectedDevice();
        String path = option.getFirmwareFilePath();
        byte[] image = null;
        try {
            if (path != null) image = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException ignored) {
        }
        String version = image == null ? null : versionOf(image);
        BaseError error = upgrading ? new BaseError(1, ERR_BUSY, "an upgrade is running")
                : device == null ? new BaseError(1, ERR_OFFLINE, "device not connected")
                : version == null ? new BaseError(1, ERR_FILE, "not a firmware file: " + path) : null;
        if (error != null) {
            handler.post(() -> callback.onError(error));
            return;
        }
        upgrading = true;
        byte[] firmware = image;
        handler.post(callback::onStartOTA);
        for (int p = 0; p < 100; p += STEP) {
            float progress = p;
            handler.post(() -> callback.onProgress(1, progress));
        }
        handler.post(() -> {
            WatchState state = WatchState.get();
            state.firmware = firmware;
            state.version = version;
            upgrading = false;
            callback.onProgress(1, 100f);
            callback.onStopOTA();
        });
    }

    /** The version named by the image's first line, if it has the watch's form "TYPE.maj.min". */
    private static String versionOf(byte[] image) {
        String text = new String(image, 0, Math.min(image.length, 64), StandardCharsets.UTF_8);
        String line = text.split("[\r\n]", 2)[0].trim();
        return line.matches("[^.\\s]+(\\.\\d+){2,}") ? line : null;
    }

    public void release() {
        callbacks.clear();
    }
}
