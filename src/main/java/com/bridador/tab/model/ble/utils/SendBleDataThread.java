package com.bridador.tab.model.ble.utils;

import android.bluetooth.BluetoothGatt;

import com.bridador.tab.ota.OnThreadStateListener;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * BleService's send queue: each task is cut into packets of the negotiated MTU, each packet written through
 * IBleOp and its write callback awaited (wakeupSendThread) before the next; the task's callback gets the result.
 */
public class SendBleDataThread extends Thread {
    private static final long WRITE_TIMEOUT_MS = 3000;
    private final IBleOp op;
    private final OnThreadStateListener listener;
    private final LinkedBlockingQueue<BleSendTask> tasks = new LinkedBlockingQueue<>();
    private final SynchronousQueue<BleSendTask> results = new SynchronousQueue<>();
    private volatile boolean running = true;

    public SendBleDataThread(IBleOp op, OnThreadStateListener listener) {
        super("SendBleDataThread");
        this.op = op;
        this.listener = listener;
    }

    public boolean addSendTask(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] data,
                               OnWriteDataCallback callback) {
        if (!running || gatt == null || data == null) return false;
        return tasks.offer(new BleSendTask(gatt, serviceUUID, characteristicUUID, data, callback));
    }

    /** Reports the write callback of the packet in flight. */
    public void wakeupSendThread(BleSendTask result) {
        try {
            results.offer(result, WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopThread() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        if (listener != null) listener.onStart(getId(), getName());
        try {
            while (running) {
                BleSendTask task = tasks.take();
                boolean ok = true;
                int mtu = Math.max(1, op.getBleMtu());
                for (int at = 0; ok && at < task.data.length; at += mtu) {
                    byte[] packet = Arrays.copyOfRange(task.data, at, Math.min(task.data.length, at + mtu));
                    ok = op.writeDataByBle(task.gatt, task.serviceUUID, task.characteristicUUID, packet);
                    if (ok) {
                        BleSendTask result = results.poll(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                        ok = result != null && result.status == BluetoothGatt.GATT_SUCCESS;
                    }
                }
                if (task.callback != null) {
                    task.callback.onBleResult(task.gatt.getDevice(), task.serviceUUID, task.characteristicUUID, ok, task.data);
                }
            }
        } catch (InterruptedException ignored) {
        }
        running = false;
        if (listener != null) listener.onEnd(getId(), getName());
    }

    public static class BleSendTask {
        final BluetoothGatt gatt;
        final UUID serviceUUID;
        final UUID characteristicUUID;
        final byte[] data;
        final OnWriteDataCallback callback;
        int status = -1;

        public BleSendTask(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID, byte[] data,
                           OnWriteDataCallback callback) {
            this.gatt = gatt;
            this.serviceUUID = serviceUUID;
            this.characteristicUUID = characteristicUUID;
            this.data = data;
            this.callback = callback;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
