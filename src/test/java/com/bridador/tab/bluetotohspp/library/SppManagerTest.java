package com.bridador.tab.bluetotohspp.library;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.szos.watch.host.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SPP link through the real SppManager to the stand-in watch over Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class SppManagerTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    final SppManager spp = SppManager.getInstance();
    final List<String> events = new CopyOnWriteArrayList<>();
    final List<byte[]> data = new CopyOnWriteArrayList<>();
    StandInWatch watch;
    final SppEventCallback callback = new SppEventCallback() {
        @Override
        public void onSppConnection(BluetoothDevice device, UUID uuid, int state) {
            assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
            events.add((SppManager.UUID_CUSTOM_SPP.equals(uuid) ? "cmd" : "rcsp") + state);
        }

        @Override
        public void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] value) {
            if (SppManager.UUID_CUSTOM_SPP.equals(uuid)) data.add(value);
        }

        @Override
        public void onDiscoveryDevice(BluetoothDevice device, int rssi) {
            events.add("found " + device.getName());
        }

        @Override
        public void onDiscoveryDeviceChange(boolean discovery) {
            events.add("scan " + discovery);
        }
    };

    @Before
    public void setUp() {
        watch = link.watch;
        spp.registerSppEventCallback(callback);
    }

    @After
    public void tearDown() {
        spp.unregisterSppEventCallback(callback);
    }

    private void connect() {
        link.connect();
        await(() -> events.contains("rcsp2"));
    }

    @Test
    public void discoveryFindsTheWatchAndEndsAtTheTimeout() {
        assertTrue(spp.startDeviceScan(3000));
        await(() -> events.contains("found Z9 Watch"));
        assertTrue(spp.isScanning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(spp.isScanning());
        assertEquals("[scan true, found Z9 Watch, scan false]", events.toString());
    }

    @Test
    public void scanningAgainIsNotEndedByTheCancelledDiscovery() {
        assertTrue(spp.startDeviceScan(3000));
        assertTrue(spp.startDeviceScan(3000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(spp.isScanning());
    }

    @Test
    public void bothChannelsConnectAndCarryFramesEachWay() {
        connect();
        assertEquals("[cmd1, rcsp1, cmd2, rcsp2]", events.toString());
        assertTrue(spp.isSppConnected());
        assertTrue(spp.isPaired(spp.getConnectedSppDevice()));
        assertTrue(spp.sendCustomDataToDevice(XiZhiConstant.GET_BYYTE));
        await(() -> data.size() == 1);
        assertArrayEquals(new byte[]{0x2C, 0x01, 86}, data.get(0));
        boolean[] written = new boolean[1];
        spp.sendRcspDataToDevice(watch.device(), new byte[]{(byte) 0xFE, 0x01}, (d, uuid, ok, bytes) -> written[0] = ok);
        await(() -> written[0]);
        assertArrayEquals(new byte[]{(byte) 0xFE, 0x01}, watch.receivedRcsp.get(0));
    }

    @Test
    public void theWatchDroppingTheLinkDisconnectsBothChannels() {
        connect();
        watch.dropLink();
        await(() -> events.contains("cmd0") && events.contains("rcsp0"));
        assertFalse(spp.isSppConnected());
        assertFalse(spp.sendCustomDataToDevice(XiZhiConstant.FIND_BRACELET));
    }

    @Test
    public void disconnectClosesTheLinkAndTellsTheGivenCallback() {
        connect();
        List<String> told = new CopyOnWriteArrayList<>();
        spp.unregisterSppEventCallback(callback);
        spp.disconnectSpp(spp.getConnectedSppDevice(), new SppEventCallback() {
            @Override
            public void onSppConnection(BluetoothDevice device, UUID uuid, int state) {
                told.add(uuid + "=" + state);
            }
        });
        await(() -> told.size() == 2);
        assertFalse(spp.isSppConnected());
        await(() -> !watch.isConnected(StandInWatch.COMMAND));
    }

    @Test
    public void cancellingAConnectTellsBothChannelsDisconnected() {
        watch.bond();
        watch.slowToAnswer = true;
        spp.connectSpp(LinkedWatch.MAC);
        await(() -> events.size() == 2);
        spp.disconnectSpp(spp.getConnectingSppDevice(), null);
        await(() -> events.contains("rcsp0"));
        watch.answer();
        assertEquals("[cmd1, rcsp1, cmd0, rcsp0]", events.toString());
        assertFalse(spp.isSppConnected() || spp.isSppConnecting());
    }

    @Test
    public void aDeviceThatDoesNotAnswerFailsTheConnect() {
        watch.switchOff();
        spp.connectSpp(LinkedWatch.MAC);
        await(() -> events.contains("cmd0"));
        assertEquals("[cmd1, rcsp1, cmd0, rcsp0]", events.toString());
        assertFalse(spp.isSppConnected() || spp.isSppConnecting());
    }
}
