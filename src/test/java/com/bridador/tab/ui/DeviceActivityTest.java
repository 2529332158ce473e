package com.bridador.tab.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.utils.PreferencesUtils;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.WatchLinkEndpoints;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device hub with the linked stand-in watch and the replacement server, and the device config's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DeviceActivityTest {
    @Rule
    public final WatchApp app = new WatchApp();

    private static String text(DeviceActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    /** On opening, the hub asks the watch; its battery and steps show, rows work only while connected. */
    @Test
    public void hubShowsTheWatchAndEnablesRowsOnlyWhileConnected() {
        ServiceController<DeskService> service = Robolectric.buildService(DeskService.class).create();
        app.watch.received.clear();
        DeviceActivity hub = Robolectric.setupActivity(DeviceActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));  // the step poll starts after 50 ms
        StandInWatch.await(() -> "86%".equals(text(hub, R.id.bytter_desc_tx))
                && "5230".equals(text(hub, R.id.device_step_tx)));
        assertEquals(1, app.watch.received(0xD6).size());  // version
        assertEquals(1, app.watch.received(0xD7).size());  // watch info
        assertEquals("3.66", text(hub, R.id.mTvStepDistance));
        assertEquals("186", text(hub, R.id.mTvStepCalorie));
        assertEquals(hub.getString(R.string.connected), text(hub, R.id.dev_state_tx));
        assertTrue(hub.findViewById(R.id.firmware_updeat_rl).isEnabled());
        app.watch.dropLink();
        StandInWatch.await(() -> hub.getString(R.string.not_connected).equals(text(hub, R.id.dev_state_tx)));
        assertFalse(hub.findViewById(R.id.firmware_updeat_rl).isEnabled());
        service.destroy();
    }

    /** The hub shows the business-card, payment-code and music rows only when the device config of the watch's type turns them on. */
    @Test
    public void deviceConfigDecidesTheHubRows() {
        app.server.area(WatchLinkEndpoints.class).devices.get("Z9").addProperty("isHaveBind", "0");
        DeviceActivity hub = Robolectric.setupActivity(DeviceActivity.class);
        StandInWatch.await(() -> hub.findViewById(R.id.businesscard_rl).getVisibility() == View.GONE);
        assertEquals(View.GONE, hub.findViewById(R.id.bing_code_rl).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.play_mail_rl).getVisibility());
    }

    /** "find watch" makes the watch ring. */
    @Test
    public void findWatchRingsIt() {
        DeviceActivity hub = Robolectric.setupActivity(DeviceActivity.class);
        hub.findViewById(R.id.find_the_bracelet_rl).performClick();
        StandInWatch.await(() -> app.watch.ringing);
    }

    /** The reset dialog resets the watch, closes the link and the page, and unpairs it 3 s later. */
    @Test
    public void factoryResetResetsAndForgetsTheWatch() {
        PreferencesUtils.SetSppMac(app.app, LinkedWatch.MAC);
        DeviceActivity hub = Robolectric.setupActivity(DeviceActivity.class);
        hub.findViewById(R.id.restore_factory_settings_rl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.restroe_factory_setting_tv).performClick();
        StandInWatch.await(() -> app.watch.resets == 1 && !app.link.spp.isSppConnected());
        assertTrue(hub.isFinishing());
        assertTrue(app.watch.isBonded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(app.watch.isBonded());
        assertEquals("", PreferencesUtils.getSharedPreferencesStringKey(app.app, PreferencesUtils.SPP_MAC));
    }

    /** A server dial whose file is on the watch becomes the watch's face when its thumbnail is tapped. */
    @Test
    public void quickSwitchMakesTheServerDialTheWatchFace() {
        for (int i = 1; i <= 3; i++) {
            app.state.putFlashFile("/WATCH" + i, new byte[]{(byte) i});
            app.files.addDial("Z9", "watch" + i, new byte[]{(byte) i}, 0);
        }
        DeviceActivity hub = Robolectric.setupActivity(DeviceActivity.class);
        StandInWatch.await(() -> hub.dialBans != null && hub.list != null && hub.list.size() == 3);
        hub.findViewById(R.id.dial_03_iv).performClick();
        StandInWatch.await(() -> "/WATCH3".equals(app.state.currentWatch));
        hub.findViewById(R.id.dial_01_iv).performClick();
        StandInWatch.await(() -> "/WATCH1".equals(app.state.currentWatch));
    }
}
