package com.szos.watch.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.WatchState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the watch (a device, not rebuilt): a classic-Bluetooth watch that bonds and accepts RFCOMM
 * connections through Robolectric's Bluetooth shadows. Each channel is a ShadowBluetoothSocket: what the app
 * writes arrives here one write at a time (an RFCOMM packet), and replies go to the socket's input-stream
 * feeder one frame at a time. On the command channel it answers the app's request frames from its own state
 * (clock, steps, heart rate, SpO2, sleep, battery …; version and free space come from WatchState, the Jieli
 * SDK stand-in's state of this same watch) and records every frame; the test can push the frames that the
 * watch starts (find phone, unbind, incoming call, camera, workouts). RCSP bytes (the Jieli SDK's channel) are
 * only recorded. Tests install the shadows with {@code @Config(shadows = {
 * StandInWatch.Device.class, StandInWatch.Adapter.class})}.
 */
public class StandInWatch {
    /** Command channel and RCSP channel: the values of SppManager.UUID_CUSTOM_SPP and UUID_SPP. */
    public static final UUID COMMAND = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    public static final UUID RCSP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final Map<String, StandInWatch> IN_RANGE = new ConcurrentHashMap<>();

    public final String address;
    public final String name;
    // The watch's own state; what the app shows is computed from these.
    public volatile int steps = 5230, calories = 186000, heartRate = 74, spo2 = 97, spo2High = 99, spo2Low = 95;
    public volatile int intensityMinutes = 32, battery = 86;
    public volatile String watchInfo = "240*280.1";
    public volatile int sleepHours = 7, sleepMinutes = 20;
    /** Sleep records: month, day, hour, minute, type. */
    public final List<int[]> sleepRecords = new CopyOnWriteArrayList<>();
    public volatile Calendar clock;
    public volatile boolean clock24h, liftWrist, ringing, phoneAnswered;
    public volatile int sedentaryMinutes, resets;
    public volatile String language;
    public final List<String> callerNames = new CopyOnWriteArrayList<>();
    /** Notifications shown: type, then the text, as "type|text". */
    public final List<String> notifications = new CopyOnWriteArrayList<>();
    /** The time frame of the last notification, as "yyyy-M-d H:m". */
    public volatile String notificationTime;
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    public final List<byte[]> receivedRcsp = new CopyOnWriteArrayList<>();
    /** While set, a connection attempt waits until answer() (the watch is slow to take the page). */
    public volatile boolean slowToAnswer;

    private final Map<UUID, Channel> channels = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream notificationText = new ByteArrayOutputStream();
    private int notificationType = -1;

    public StandInWatch(String address, String name) {
        this.address = address;
        this.name = name;
        sleepRecords.add(new int[]{12, 1, 23, 10, 1});
        sleepRecords.add(new int[]{12, 2, 1, 40, 2});
        sleepRecords.add(new int[]{12, 2, 3, 5, 1});
        sleepRecords.add(new int[]{12, 2, 6, 30, 0});
    }

    /** Switched on and in range: discoverable, and it answers connections. */
    public StandInWatch switchOn() {
        IN_RANGE.put(address, this);
        shadowOf(device()).setName(name);
        return this;
    }

    public void switchOff() {
        IN_RANGE.remove(address);
        dropLink();
    }

    public BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    public void bond() {
        shadowOf(device()).setBondState(BluetoothDevice.BOND_BONDED);
    }

    public boolean isBonded() {
        return device().getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isConnected(UUID uuid) {
        Channel c = channels.get(uuid);
        return c != null && c.socket.isConnected();
    }

    /** Lets the connection attempts held by slowToAnswer go on. */
    public void answer() {
        slowToAnswer = false;
        for (Channel c : channels.values()) {
            try {
                Shadow.<ShadowBluetoothSocket>extract(c.socket).unblockConnect();
            } catch (IllegalStateException notHeld) {
            }
        }
    }

    /** The watch ends the link (powered off, reset): the app's reads end. */
    public void dropLink() {
        for (Channel c : channels.values()) c.dropped = true;
    }

    /** Frames received on the command channel that start with opcode. */
    public List<byte[]> received(int opcode) {
        List<byte[]> out = new ArrayList<>();
        for (byte[] f : received) if ((f[0] & 0xFF) == opcode) out.add(f);
        return out;
    }

    // ---- frames the watch starts ----

    public void pushFindPhone() {
        push(0xCF, 0x01, 0x01);
    }

    public void pushUnbind() {
        push(0xD3, 0x01, 0x00);
    }

    public void pushIncomingCall(String number) {
        byte[] digits = number.getBytes(StandardCharsets.US_ASCII);
        byte[] f = new byte[6 + digits.length];
        f[0] = (byte) 0xE1;
        f[1] = (byte) (digits.length + 4);
        f[3] = 0x01;
        f[5] = 0x01;
        System.arraycopy(digits, 0, f, 6, digits.length);
        send(f);
    }

    public void pushCamera() {
        push(0xF5, 0x00);
    }

    public void pushWorkoutStarted(int mode) {
        push(0x40, 0x02, mode, 0x01);
    }

    /** A finished workout: summary 3C (type, steps, kcal, metres, heart rate) then its times 3D. */
    public void pushWorkout(int type, int wSteps, int kcal, int metres, int hr, Calendar start, Calendar end) {
        byte[] s = new byte[13];
        s[0] = 0x3C;
        s[1] = 11;
        s[2] = (byte) type;
        put3(s, 3, wSteps);
        put3(s, 6, kcal);
        put3(s, 9, metres);
        s[12] = (byte) hr;
        send(s);
        byte[] t = new byte[14];
        t[0] = 0x3D;
        t[1] = 12;
        putTime(t, 2, start);
        putTime(t, 8, end);
        send(t);
    }

    public void push(int... bytes) {
        byte[] f = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) f[i] = (byte) bytes[i];
        send(f);
    }

    private void send(byte[] frame) {
        Channel c = channels.get(COMMAND);
        if (c != null) c.out.add(frame);
    }

    // ---- the command protocol: one request frame in, its answers out ----

    synchronized void onCommand(byte[] f) {
        received.add(f);
        int op = f[0] & 0xFF;
        switch (op) {
            case 0xC2: // set time: C2 07 YY MM DD hh mm ss 01|02
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(2000 + f[2], f[3] - 1, f[4], f[5], f[6], f[7]);
                clock = c;
                clock24h = f[8] == 0x01;
                break;
            case 0xC6: { // steps: 26 06 steps(3) kcal(3)
                byte[] r = {0x26, 6, 0, 0, 0, 0, 0, 0};
                put3(r, 2, steps);
                put3(r, 5, calories);
                send(r);
                break;
            }
            case 0xCC:
                push(0x2C, 0x01, battery);
                break;
            case 0xC5: { // heart rate with the watch's time: 25 0A bpm 00 00 YYYY MM DD hh mm ss
                Calendar t = now();
                push(0x25, 0x0A, heartRate, 0, 0, t.get(Calendar.YEAR) >> 8, t.get(Calendar.YEAR) & 0xFF,
                        t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY),
                        t.get(Calendar.MINUTE), t.get(Calendar.SECOND));
                break;
            }
            case 0xC9:
                push(0x29, 0x03, spo2, spo2High, spo2Low);
                break;
            case 0xCA:
                push(0x2A, 0x02, 0x00, intensityMinutes);
                break;
            case 0xCB: // sleep: header 41, then records three to a 42 frame, closed by two pad bytes
                push(0x41, 0x03, sleepHours, sleepMinutes, sleepRecords.size());
                for (int i = 0; i < sleepRecords.size(); i += 3) {
                    int n = Math.min(3, sleepRecords.size() - i);
                    byte[] r = new byte[4 + 6 * n];
                    r[0] = 0x42;
                    r[1] = (byte) (6 * n);
                    for (int k = 0; k < n; k++) {
                        int[] rec = sleepRecords.get(i + k);
                        r[2 + 6 * k] = (byte) (i / 3 + 1);
                        for (int j = 0; j < 5; j++) r[3 + 6 * k + j] = (byte) rec[j];
                    }
                    send(r);
                }
                break;
            case 0xDC:
                push(0x3E, 0x01, f.length > 2 ? f[2] : 0);
                break;
            case 0xD6:
                sendText(0x36, WatchState.get().version);
                break;
            case 0xD7:
                sendText(0x37, watchInfo);
                break;
            case 0xD9:
                pushKb(0x39, WatchState.get().sdFree());
                break;
            case 0xDA:
                pushKb(0x3A, WatchState.get().flashFree());
                break;
            case 0xDB:
                language = new String(f, 2, f[1], StandardCharsets.US_ASCII);
                push(0x3B, 0x01, 0x00);
                break;
            case 0xD1:
                ringing = true;
                break;
            case 0xD4: // factory reset: forgets its settings and drops the link
                resets++;
                liftWrist = false;
                sedentaryMinutes = 0;
                language = null;
                dropLink();
                break;
            case 0xD2:
                liftWrist = (f[2] & 0xFF) == 0x88;
                break;
            case 0xD8:
                sedentaryMinutes = (f[2] & 0xFF) == 0x88 && f.length > 3 ? f[3] & 0xFF : 0;
                break;
            case 0xD0:
                phoneAnswered = true;
                break;
            case 0xE2:
                callerNames.add(new String(f, 6, f.length - 6, StandardCharsets.UTF_8));
                break;
            case 0xDE: // workout start: the watch reports its live numbers
                if (f.length > 2 && f[2] == 0x01) {
                    byte[] r = new byte[13];
                    r[0] = 0x3F;
                    r[1] = 11;
                    r[2] = f.length > 5 ? f[5] : 0;
                    r[12] = (byte) heartRate;
                    send(r);
                }
                break;
            case 0xA4:
                onNotificationFrame(f);
                break;
            default:
                break;
        }
    }

    /** A4 frames of 20 bytes: 00 header (type), 01 time, 02 text (17 bytes), 03 end; last byte XOR of 2..18. */
    private void onNotificationFrame(byte[] f) {
        byte x = 0;
        for (int i = 2; i < f.length - 1; i++) x ^= f[i];
        if (f.length != 20 || x != f[19]) return;
        switch (f[1]) {
            case 0x00:
                notificationType = f[3] & 0xFF;
                notificationText.reset();
                break;
            case 0x01:
                notificationTime = String.format("%d-%d-%d %d:%d", 2000 + f[2], f[3], f[4], f[5], f[6]);
                break;
            case 0x02:
                int n = 17;
                while (n > 0 && f[1 + n] == 0) n--;
                notificationText.write(f, 2, n);
                break;
            case 0x03:
                if (notificationType == (f[2] & 0xFF)) {
                    notifications.add(notificationType + "|" + notificationText.toString(StandardCharsets.UTF_8));
                }
                notificationType = -1;
                break;
            default:
                break;
        }
    }

    private Calendar now() {
        return clock != null ? (Calendar) clock.clone() : Calendar.getInstance();
    }

    /** Free space of the watch's file system (WatchState, in bytes) as a 4-byte KB figure. */
    private void pushKb(int op, long bytes) {
        int kb = (int) (bytes / 1024);
        push(op, 0x04, kb >>> 24, kb >> 16 & 0xFF, kb >> 8 & 0xFF, kb & 0xFF);
    }

    private void sendText(int op, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[2 + t.length];
        r[0] = (byte) op;
        r[1] = (byte) t.length;
        System.arraycopy(t, 0, r, 2, t.length);
        send(r);
    }

    private static void put3(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 16);
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) v;
    }

    private static void putTime(byte[] b, int at, Calendar c) {
        b[at] = (byte) (c.get(Calendar.YEAR) - 2000);
        b[at + 1] = (byte) (c.get(Calendar.MONTH) + 1);
        b[at + 2] = (byte) c.get(Calendar.DAY_OF_MONTH);
        b[at + 3] = (byte) c.get(Calendar.HOUR_OF_DAY);
        b[at + 4] = (byte) c.get(Calendar.MINUTE);
        b[at + 5] = (byte) c.get(Calendar.SECOND);
    }

    // ---- the RFCOMM side ----

    BluetoothSocket accept(UUID uuid) {
        Channel old = channels.remove(uuid);
        if (old != null) old.dropped = true;
        Channel c = new Channel(uuid);
        if (slowToAnswer) Shadow.<ShadowBluetoothSocket>extract(c.socket).blockConnect();
        channels.put(uuid, c);
        return c.socket;
    }

    /** One RFCOMM channel: app writes come in as whole packets; one thread feeds the answers, paced per frame. */
    private final class Channel {
        final UUID uuid;
        final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<>();
        volatile boolean dropped;

        Channel(UUID uuid) {
            this.uuid = uuid;
            ShadowBluetoothSocket shadow = Shadow.extract(socket);
            shadow.setOutputStream(new PipedOutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    byte[] packet = Arrays.copyOfRange(b, off, off + len);
                    if (uuid.equals(COMMAND)) onCommand(packet);
                    else receivedRcsp.add(packet);
                }
            });
            Thread feeder = new Thread(() -> feed(shadow.getInputStreamFeeder()), "watch-" + uuid);
            feeder.setDaemon(true);
            feeder.start();
        }

        private void feed(PipedOutputStream toApp) {
            boolean wasConnected = false;
            try {
                while (!dropped && (!wasConnected || socket.isConnected())) {
                    wasConnected |= socket.isConnected();
                    byte[] frame = out.poll(5, TimeUnit.MILLISECONDS);
                    if (frame == null || !socket.isConnected()) continue;
                    // One frame per read on the app's side, as RFCOMM delivers packets.
                    while (socket.getInputStream().available() > 0 && !dropped) Thread.sleep(1);
                    toApp.write(frame);
                    toApp.flush();
                }
                toApp.close();
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }

    /** Runs the main looper until condition holds (the app's events arrive there), or fails after 10 s (a loaded machine). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("watch: condition not reached");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's Bluetooth device layer with the watch in range: RFCOMM sockets to it, bonding. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice real;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            StandInWatch watch = IN_RANGE.get(real.getAddress());
            if (watch != null) return watch.accept(uuid);
            BluetoothSocket nobody = Shadow.newInstanceOf(BluetoothSocket.class);
            nobody.close(); // no device answers at this address: connect() fails
            return nobody;
        }

        @Implementation
        protected boolean createBond() {
            if (!IN_RANGE.containsKey(real.getAddress())) return false;
            setBondState(BluetoothDevice.BOND_BONDED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, real)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                    .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE));
            return true;
        }

        @Implementation
        protected boolean removeBond() {
            setBondState(BluetoothDevice.BOND_NONE);
            return true;
        }
    }

    /** The phone's adapter: discovery finds every stand-in watch that is switched on. */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean startDiscovery() {
            super.startDiscovery();
            for (StandInWatch w : IN_RANGE.values()) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, w.device())
                        .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -58));
            }
            return true;
        }
    }
}
