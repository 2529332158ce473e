// Stand-in for FastBle (com.clj.fastble), not served by a registry: BLE scan, connect, write and
// disconnect on Android's Bluetooth LE API (BluetoothLeScanner, BluetoothGatt); the device is on the
// other side of that API. Callbacks come on the main thread. A write is split into 20-byte packets,
// each written after the previous one is acknowledged.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.scan.BleScanner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final String TAG = "FastBle";
    private static final int PACKET = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BleScanner scanner = new BleScanner();
    private final Map<String, Connection> connected = new LinkedHashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean log;
    private int reconnectCount;
    private long reconnectInterval;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reconnectCount = Math.max(0, count);
        reconnectInterval = Math.max(0, intervalMillis);
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public void scan(BleScanCallback callback) {
        scanner.scan(adapter(), scanRule, callback);
    }

    public void cancelScan() {
        scanner.stop();
    }

    public BleScanState getScanSate() {
        return scanner.getScanState();
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private void log(String msg) {
        if (log) {
            Log.i(TAG, msg);
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothDevice device;
        try {
            device = adapter == null ? null : adapter.getRemoteDevice(mac.toUpperCase());
        } catch (IllegalArgumentException e) {
            device = null;
        }
        if (device == null) {
            callback.onStartConnect();
            callback.onConnectFail(new BleDevice(null), new BleException(-1, "Bluetooth not available or bad address " + mac));
            return null;
        }
        Connection c = new Connection(new BleDevice(device), callback);
        callback.onStartConnect();
        c.open(reconnectCount);
        return c.gatt;
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        Connection c = device == null ? null : connected.get(device.getMac());
        if (c == null) {
            callback.onWriteFailure(new BleException(-1, "This device is not connected"));
            return;
        }
        BluetoothGattService service = c.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null || data == null) {
            callback.onWriteFailure(new BleException(-1, "This characteristic is not there to write"));
            return;
        }
        c.write(characteristic, data, callback);
    }

    public void disconnect(BleDevice device) {
        Connection c = device == null ? null : connected.remove(device.getMac());
        if (c != null) {
            c.activeDisconnect = true;
            c.gatt.disconnect();
        }
    }

    public boolean isConnected(BleDevice device) {
        return device != null && connected.containsKey(device.getMac());
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> out = new ArrayList<>();
        for (Connection c : connected.values()) {
            out.add(c.device);
        }
        return out;
    }

    public void destroy() {
        cancelScan();
        for (Connection c : new ArrayList<>(connected.values())) {
            c.activeDisconnect = true;
            c.gatt.disconnect();
            c.gatt.close();
        }
        connected.clear();
    }

    /** One device's link: connect (with retries), discover, write queue, disconnect. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean isConnected;
        boolean activeDisconnect;
        int retriesLeft;
        final ArrayDeque<Runnable> writes = new ArrayDeque<>();
        boolean writing;
        private Runnable onWritten;
        private Runnable writeTimeout;
        private BleWriteCallback writeCallback;
        private final Runnable connectTimeout = () -> fail(new BleException(-1, "Connect timeout"));

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open(int retries) {
            retriesLeft = retries;
            try {
                gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                gatt = null;
            }
            if (gatt == null) {
                callback.onConnectFail(device, new BleException(-1, "Can't start the connection"));
                return;
            }
            main.postDelayed(connectTimeout, connectOverTime);
        }

        private void fail(BleException e) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (retriesLeft > 0) {
                log("reconnect " + device.getMac());
                main.postDelayed(() -> open(retriesLeft - 1), reconnectInterval);
            } else {
                callback.onConnectFail(device, e);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            onMain(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!g.discoverServices()) {
                        fail(new BleException(-1, "Service discovery did not start"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (isConnected) {
                        isConnected = false;
                        connected.remove(device.getMac());
                        g.close();
                        callback.onDisConnected(activeDisconnect, device, g, status);
                    } else if (!activeDisconnect) {
                        fail(new BleException(status, "Gatt exception, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onMain(() -> {
                if (isConnected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException(status, "Service discovery failed, status " + status));
                    return;
                }
                main.removeCallbacks(connectTimeout);
                isConnected = true;
                connected.put(device.getMac(), this);
                log("connected " + device.getMac());
                callback.onConnectSuccess(device, g, status);
            });
        }

        void write(BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback cb) {
            writes.add(() -> {
                List<byte[]> packets = new ArrayList<>();
                for (int i = 0; i < data.length; i += PACKET) {
                    packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET)));
                }
                if (packets.isEmpty()) {
                    packets.add(new byte[0]);
                }
                writePacket(characteristic, packets, 0, cb);
            });
            if (!writing) {
                nextWrite();
            }
        }

        private void nextWrite() {
            Runnable next = writes.poll();
            writing = next != null;
            if (next != null) {
                next.run();
            }
        }

        @SuppressWarnings("deprecation")
        private void writePacket(BluetoothGattCharacteristic ch, List<byte[]> packets, int index, BleWriteCallback cb) {
            byte[] packet = packets.get(index);
            writeCallback = cb;
            writeTimeout = () -> {
                onWritten = null;
                cb.onWriteFailure(new BleException(-1, "Write timeout"));
                nextWrite();
            };
            onWritten = () -> {
                cb.onWriteSuccess(index + 1, packets.size(), packet);
                if (index + 1 < packets.size()) {
                    writePacket(ch, packets, index + 1, cb);
                } else {
                    nextWrite();
                }
            };
            // The acknowledgement may come before writeCharacteristic returns, so the timeout is set first.
            Runnable timeout = writeTimeout;
            main.postDelayed(timeout, operateTimeout);
            ch.setValue(packet);
            boolean started;
            try {
                started = gatt.writeCharacteristic(ch);
            } catch (SecurityException e) {
                started = false;
            }
            if (!started) {
                main.removeCallbacks(timeout);
                onWritten = null;
                cb.onWriteFailure(new BleException(-1, "Write did not start"));
                nextWrite();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            onMain(() -> {
                Runnable done = onWritten;
                onWritten = null;
                if (done == null) {
                    return;
                }
                main.removeCallbacks(writeTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    done.run();
                } else {
                    writeCallback.onWriteFailure(new BleException(status, "Write failed, status " + status));
                    nextWrite();
                }
            });
        }
    }
}
