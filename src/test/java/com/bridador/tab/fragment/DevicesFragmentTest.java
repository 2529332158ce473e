package com.bridador.tab.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.ui.DeviceActivity;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The device card of the main screen's device tab, with the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DevicesFragmentTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    private final AppServer server = AppServer.start();
    private ServiceController<DeskService> service;

    @After
    public void tearDown() {
        service.destroy();
        server.close();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void notConnectedCardConnectsThenShowsTheWatchAndOpensTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putStringVal(app, "account", "user_id", "10001");
        service = Robolectric.buildService(DeskService.class).create();  // reads the watch's frames
        link.watch.bond();
        PreferencesUtils.SetSppMac(app, LinkedWatch.MAC);
        // shown as the main screen's pager shows its page (MainActivity itself needs the task SDK's host)
        FragmentActivity main = Robolectric.setupActivity(FragmentActivity.class);
        DevicesFragment page = new DevicesFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        View tab = page.requireView();
        TextView state = tab.findViewById(R.id.connection_status_tv);
        assertEquals(main.getString(R.string.not_connected), state.getText().toString());
        tab.findViewById(R.id.device_content).performClick();  // no link: the card opens nothing
        assertNull(shadowOf(app).getNextStartedActivity());

        state.performClick();
        StandInWatch.await(() -> link.spp.isSppConnected() && "86%".equals(text(tab, R.id.battery_tv)));
        assertEquals(main.getString(R.string.connected), state.getText().toString());
        assertEquals("Z9 Watch", text(tab, R.id.device_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.verticalBattery).getVisibility());
        tab.findViewById(R.id.device_content).performClick();
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("86", hub.getStringExtra("battery"));
    }
}
