package com.bridador.tab.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.ui.weather.WeatherActivityTest;
import com.bridador.tab.utils.PreferencesUtils;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.WeatherEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning for the watch and picking it, then bonding, connecting and the first frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class, WeatherActivityTest.Places.class})
public class PairWatchTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    private Application app;
    private AppServer server;
    /** Screens that register on the SppManager singleton: destroyed after each test, so they let go. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        server.close();
    }

    /** "select watch" → pairing guide → scan lists the watch by name; a tap saves it and opens the pairing screen. */
    @Test
    public void scanListsTheWatchAndATapPicksIt() {
        SelectDevicesActivity select = Robolectric.setupActivity(SelectDevicesActivity.class);
        select.findViewById(R.id.select_wach_rl).performClick();
        Intent guide = shadowOf(select).getNextStartedActivity();
        assertEquals(PairedGuidanceActivity.class.getName(), guide.getComponent().getClassName());

        PairedGuidanceActivity screen = open(PairedGuidanceActivity.class, guide);
        screen.findViewById(R.id.start_scan_btn).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        await(() -> list.getAdapter().getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("Z9 Watch", ((TextView) item.findViewById(R.id.txt_device_name)).getText().toString());

        list.performItemClick(item, 0, 0);
        assertEquals(LinkedWatch.MAC, PreferencesUtils.getSharedPreferencesStringKey(app, PreferencesUtils.SPP_MAC));
        Intent pair = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConnectDeviceActivity.class.getName(), pair.getComponent().getClassName());
        assertEquals(LinkedWatch.MAC, pair.getStringExtra("mac"));
        assertEquals(LinkedWatch.MAC, pair.getStringExtra("a2dpMAC"));
        assertTrue(screen.isFinishing());
    }

    /** First run: the scan starts once the user grants location in the system prompt. */
    @Test
    public void scanStartsOnceLocationIsGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PairedGuidanceActivity screen = open(PairedGuidanceActivity.class, new Intent(app, PairedGuidanceActivity.class));
        screen.findViewById(R.id.start_scan_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        await(() -> list.getAdapter().getCount() == 1);
    }

    /** The pairing screen as the scan opens it for the stand-in watch. */
    private ConnectDeviceActivity pair() {
        Intent intent = new Intent(app, ConnectDeviceActivity.class)
                .putExtra("mac", LinkedWatch.MAC).putExtra("a2dpMAC", LinkedWatch.MAC);
        return open(ConnectDeviceActivity.class, intent);
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * The pairing screen bonds the watch, connects, shows success, sends its frames and the weather of the
     * phone's place (asked with the session token); "Done" opens the device tab.
     */
    @Test
    public void pairingBondsConnectsAndSendsTheFirstFrames() {
        AccountEndpoints accounts = server.area(AccountEndpoints.class);
        accounts.tokens.put("session-1", accounts.register("13800138000", "secret").userId);
        AccountManager.saveToken(app, "session-1");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        ConnectDeviceActivity screen = pair();
        StandInWatch watch = link.watch;
        await(() -> link.spp.isSppConnected() && watch.language != null);
        assertTrue(watch.isBonded());
        assertEquals(app.getString(R.string.pairing_successful), ((TextView) screen.findViewById(R.id.pairing_now_tv)).getText().toString());
        assertEquals(LinkedWatch.MAC, PreferencesUtils.getSharedPreferencesStringKey(app, PreferencesUtils.SPP_MAC));
        assertEquals(1, watch.received(0xCB).size());
        assertEquals(1, watch.received(0xC5).size());
        assertEquals("en_US", watch.language);
        await(() -> watch.received(0xE6).size() == 5);
        assertEquals("深圳市", server.area(WeatherEndpoints.class).requests.get(0).get("city"));

        screen.findViewById(R.id.succes_btn).performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("id", 0));
    }

    /** A watch out of reach can't be bonded or linked: the screen says pairing failed; Retry pairs it once it is on. */
    @Test
    public void aWatchOutOfReachFailsAndRetryPairsIt() {
        link.watch.switchOff();
        ConnectDeviceActivity screen = pair();
        TextView title = screen.findViewById(R.id.pairing_now_tv);
        Button button = screen.findViewById(R.id.succes_btn);
        await(() -> app.getString(R.string.pairing_failed).equals(title.getText().toString()));
        assertEquals(app.getString(R.string.common_retry), button.getText().toString());
        assertFalse(link.watch.isBonded());

        link.watch.switchOn();
        button.performClick();
        await(() -> app.getString(R.string.pairing_successful).equals(title.getText().toString()));
        assertTrue(link.watch.isBonded() && link.spp.isSppConnected());
    }
}
