// Stand-in for FastBle (com.clj.fastble), not served by a registry: told of a scan's start, each
// advertisement (onLeScan), each new device (onScanning) and its end with the devices found.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
