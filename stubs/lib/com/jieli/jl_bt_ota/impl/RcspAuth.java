// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): device authentication on
// the app's BLE path. The real handshake is the vendor's protocol; the stand-in watch needs none,
// so startAuth reports the device authenticated at once.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RcspAuth {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnRcspAuthListener> listeners = new CopyOnWriteArrayList<>();
    /** Kept for the real handshake's sends; the stand-in sends nothing. */
    private final IRcspAuthOp op;

    public RcspAuth(Context context, IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        if (listener != null) listeners.add(listener);
        handler.post(() -> {
            for (OnRcspAuthListener l : listeners) l.onInitResult(true);
        });
    }

    public boolean startAuth(BluetoothDevice device) {
        if (device == null) return false;
        handler.post(() -> {
            for (OnRcspAuthListener l : listeners) l.onAuthSuccess(device);
        });
        return true;
    }

    public void stopAuth(BluetoothDevice device) {
    }

    /** Auth data from the device: none is needed by the stand-in watch. */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
    }

    public void removeListener(OnRcspAuthListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }

    /** Sends auth data to the device. */
    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    public interface OnRcspAuthListener {
        void onInitResult(boolean success);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }
}
