package com.bridador.tab.bluetotohspp.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.bridador.tab.bluetotohspp.library.interfaces.ISppEventCallback;
import com.bridador.tab.bluetotohspp.library.interfaces.OnWriteSppDataCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The classic-Bluetooth (BR/EDR) link to the watch: two RFCOMM channels to one device, UUID_CUSTOM_SPP for
 * the command protocol and UUID_SPP for RCSP. Discovery, bonding state, connect and disconnect, one read
 * thread per channel and one write thread; every event reaches the callbacks on the main thread, with
 * BluetoothProfile states (0 disconnected, 1 connecting, 2 connected) one per channel.
 */
@SuppressLint("MissingPermission")
public class SppManager {
    private static final String TAG = "SppManager";
    /** RCSP channel: the standard serial port profile. */
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Command channel: the service number of the command protocol (XiZhiConstant.XI_ZHI_SERVICE_UUID). */
    public static final UUID UUID_CUSTOM_SPP = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    private static final UUID[] CHANNELS = {UUID_CUSTOM_SPP, UUID_SPP};

    private static volatile SppManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ISppEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<UUID, BluetoothSocket> sockets = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<Runnable> writes = new LinkedBlockingQueue<>();
    private final Runnable scanTimeout = this::stopDeviceScan;
    private volatile BluetoothDevice connectedDevice;
    private volatile BluetoothDevice connectingDevice;
    private volatile boolean scanning;
    private volatile boolean skipFinished;
    private Context receiverContext;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()) && scanning) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                for (ISppEventCallback c : callbacks) c.onDiscoveryDevice(device, rssi);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                if (skipFinished) skipFinished = false;
                else if (scanning) finishScan();
            }
        }
    };

    private SppManager() {
        Thread writer = new Thread(() -> {
            while (true) {
                try {
                    writes.take().run();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "spp-write");
        writer.setDaemon(true);
        writer.start();
    }

    public static SppManager getInstance() {
        if (instance == null) {
            synchronized (SppManager.class) {
                if (instance == null) instance = new SppManager();
            }
        }
        return instance;
    }

    public void registerSppEventCallback(ISppEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterSppEventCallback(ISppEventCallback callback) {
        callbacks.remove(callback);
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Starts classic discovery for timeoutMs; found devices go to onDiscoveryDevice. */
    public boolean startDeviceScan(int timeoutMs) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) return false;
        if (receiverContext != Utils.getApp()) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            receiverContext = Utils.getApp();
            receiverContext.registerReceiver(discoveryReceiver, filter);
        }
        skipFinished = adapter.isDiscovering();
        if (skipFinished) adapter.cancelDiscovery();
        mainHandler.removeCallbacks(scanTimeout);
        scanning = true;
        post(() -> {
            for (ISppEventCallback c : callbacks) c.onDiscoveryDeviceChange(true);
        });
        if (!adapter.startDiscovery()) {
            finishScan();
            return false;
        }
        mainHandler.postDelayed(scanTimeout, timeoutMs);
        return true;
    }

    public void stopDeviceScan() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.isDiscovering()) adapter.cancelDiscovery();
        if (scanning) finishScan();
    }

    private void finishScan() {
        scanning = false;
        mainHandler.removeCallbacks(scanTimeout);
        post(() -> {
            for (ISppEventCallback c : callbacks) c.onDiscoveryDeviceChange(false);
        });
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isPaired(BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public void connectSpp(String mac) {
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) || adapter() == null) return;
        connectSpp(adapter().getRemoteDevice(mac));
    }

    /** Opens the command channel, then the RCSP channel, on a worker thread. */
    public void connectSpp(BluetoothDevice device) {
        if (device == null || device.equals(connectingDevice) || device.equals(connectedDevice)) return;
        if (connectedDevice != null) disconnectSpp(connectedDevice, null);
        connectingDevice = device;
        for (UUID uuid : CHANNELS) notifyConnection(device, uuid, BluetoothProfile.STATE_CONNECTING, null);
        new Thread(() -> {
            BluetoothAdapter adapter = adapter();
            if (adapter != null && adapter.isDiscovering()) adapter.cancelDiscovery();
            for (UUID uuid : CHANNELS) {
                if (connectingDevice != device) return;
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                } catch (IOException | SecurityException e) {
                    Log.e(TAG, "connect " + uuid + " failed: " + e);
                    close(socket);
                    if (uuid.equals(UUID_CUSTOM_SPP)) {
                        if (connectingDevice == device) connectingDevice = null;
                        for (UUID u : CHANNELS) notifyConnection(device, u, BluetoothProfile.STATE_DISCONNECTED, null);
                        return;
                    }
                    notifyConnection(device, uuid, BluetoothProfile.STATE_DISCONNECTED, null);
                    continue;
                }
                synchronized (this) {
                    if (connectingDevice != device) {
                        close(socket);
                        return;
                    }
                    sockets.put(uuid, socket);
                    connectedDevice = device;
                }
                startReading(device, uuid, socket);
                notifyConnection(device, uuid, BluetoothProfile.STATE_CONNECTED, null);
            }
            if (connectingDevice == device) connectingDevice = null;
        }, "spp-connect").start();
    }

    private void startReading(BluetoothDevice device, UUID uuid, BluetoothSocket socket) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    byte[] data = Arrays.copyOf(buffer, n);
                    post(() -> {
                        for (ISppEventCallback c : callbacks) c.onReceiveSppData(device, uuid, data);
                    });
                }
            } catch (IOException e) {
                Log.e(TAG, "read " + uuid + ": " + e);
            }
            // A channel that ends takes the link with it, as the watch dropping its ACL does; a channel
            // already closed with its link leaves a newer link alone.
            synchronized (this) {
                if (sockets.get(uuid) == socket) disconnectSpp(device, null);
            }
        }, "spp-read");
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes both channels of device (or stops connecting to it); callback, if given, hears the states too. */
    public synchronized void disconnectSpp(BluetoothDevice device, ISppEventCallback callback) {
        if (device == null) return;
        boolean cancelled = device.equals(connectingDevice);
        if (cancelled) connectingDevice = null;
        if (!device.equals(connectedDevice)) {
            if (cancelled) {
                for (UUID uuid : CHANNELS) notifyConnection(device, uuid, BluetoothProfile.STATE_DISCONNECTED, callback);
            }
            return;
        }
        connectedDevice = null;
        for (UUID uuid : CHANNELS) {
            BluetoothSocket socket = sockets.remove(uuid);
            if (socket != null) {
                close(socket);
                notifyConnection(device, uuid, BluetoothProfile.STATE_DISCONNECTED, callback);
            }
        }
    }

    private static void close(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public boolean isSppConnected() {
        return connectedDevice != null;
    }

    public boolean isSppConnecting() {
        return connectingDevice != null;
    }

    public BluetoothDevice getConnectedSppDevice() {
        return connectedDevice;
    }

    public BluetoothDevice getConnectingSppDevice() {
        return connectingDevice;
    }

    /** Writes a command frame on UUID_CUSTOM_SPP; false (and nothing sent) without that channel. */
    public boolean sendCustomDataToDevice(byte[] data) {
        return send(connectedDevice, UUID_CUSTOM_SPP, data, null);
    }

    /** Writes RCSP data on UUID_SPP; the result reaches callback on the main thread. */
    public boolean sendRcspDataToDevice(BluetoothDevice device, byte[] data, OnWriteSppDataCallback callback) {
        return send(device, UUID_SPP, data, callback);
    }

    private boolean send(BluetoothDevice device, UUID uuid, byte[] data, OnWriteSppDataCallback callback) {
        BluetoothSocket socket = sockets.get(uuid);
        if (device == null || !device.equals(connectedDevice) || socket == null || data == null) {
            if (callback != null) post(() -> callback.onSppResult(device, uuid, false, data));
            return false;
        }
        writes.add(() -> {
            boolean ok;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
                ok = true;
            } catch (IOException e) {
                Log.e(TAG, "write " + uuid + ": " + e);
                ok = false;
            }
            boolean result = ok;
            if (callback != null) post(() -> callback.onSppResult(device, uuid, result, data));
        });
        return true;
    }

    private void notifyConnection(BluetoothDevice device, UUID uuid, int state, ISppEventCallback extra) {
        post(() -> {
            for (ISppEventCallback c : callbacks) c.onSppConnection(device, uuid, state);
            if (extra != null && !callbacks.contains(extra)) extra.onSppConnection(device, uuid, state);
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
