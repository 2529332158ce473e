// Stand-in for FastBle (com.clj.fastble), not served by a registry: one scan at a time on Android's
// BluetoothLeScanner, filtered by the rule config, ended by its timeout or by cancel. Callbacks come
// on the main thread.
package com.clj.fastble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BleDevice> found = new ArrayList<>();
    private BleScanState state = BleScanState.STATE_IDLE;
    private BluetoothLeScanner scanner;
    private BleScanRuleConfig config;
    private BleScanCallback callback;
    private final Runnable timeout = this::stop;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> onResult(result));
        }

        @Override
        public void onScanFailed(int errorCode) {
            onMain(BleScanner.this::stop);
        }
    };

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    public BleScanState getScanState() {
        return state;
    }

    public void scan(BluetoothAdapter adapter, BleScanRuleConfig config, BleScanCallback callback) {
        if (state == BleScanState.STATE_SCANNING || adapter == null || !adapter.isEnabled()
                || adapter.getBluetoothLeScanner() == null) {
            callback.onScanStarted(false);
            return;
        }
        this.config = config;
        this.callback = callback;
        scanner = adapter.getBluetoothLeScanner();
        found.clear();
        try {
            scanner.startScan(null, new ScanSettings.Builder().build(), leCallback);
        } catch (SecurityException e) {
            callback.onScanStarted(false);
            return;
        }
        state = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        if (config.getScanTimeOut() > 0) {
            main.postDelayed(timeout, config.getScanTimeOut());
        }
    }

    private void onResult(ScanResult result) {
        if (state != BleScanState.STATE_SCANNING) {
            return;
        }
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
        if (!config.matches(device, result.getScanRecord())) {
            return;
        }
        callback.onLeScan(device);
        for (BleDevice known : found) {
            if (known.getMac().equals(device.getMac())) {
                return;
            }
        }
        found.add(device);
        callback.onScanning(device);
    }

    /** Ends the running scan and reports the devices found. */
    public void stop() {
        main.removeCallbacks(timeout);
        if (state != BleScanState.STATE_SCANNING) {
            return;
        }
        state = BleScanState.STATE_IDLE;
        try {
            scanner.stopScan(leCallback);
        } catch (RuntimeException e) {
            // Bluetooth went off or permission went away: the scan is over either way.
        }
        callback.onScanFinished(new ArrayList<>(found));
    }
}
