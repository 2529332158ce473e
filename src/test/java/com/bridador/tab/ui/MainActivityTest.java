package com.bridador.tab.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.camera.activity.CameraXActivity;
import com.bridador.tab.fragment.HeathlyFragment;
import com.bridador.tab.fragment.MeFragment;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.service.NotificationService;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.zxing.activity.ScanQrActivity;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.jieli.jl_rcsp.impl.WatchState;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.AppUpdateEndpoints;
import com.szos.watch.host.server.ConfigEndpoints;
import com.szos.watch.host.server.WatchFilesEndpoints;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, top bar popup, start-up work and what it does when the watch connects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class MainActivityTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    private AppServer server;
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        Singletons.reset();
        WatchState.reset();
        SharedPrefsUtil.putStringVal(app, "settings", "config_api", ConfigEndpoints.API_URL);
        SharedPrefsUtil.putStringVal(app, "account", "user_id", "10001");  // signed in earlier
        SharedPrefsUtil.putStringVal(app, "account", "token", "token-10001");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {  // MainActivity keeps its link callbacks registered for good; a test lets go of them
            link.spp.unregisterSppEventCallback(field(controller.get(), "sppEventCallback"));
            WatchFatFs.getInstance().destroy();
        }
        TaskSdkHost.reset(app);
        MainActivity.xiangji = "";
        server.close();
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    private static int selectedTab(MainActivity main) {
        return ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition();
    }

    /** Six tabs with their titles over the pager's six pages; the top bar follows the tab. */
    @Test
    public void sixTabsWithHealthFirstAndTheTopBarFollowingTheTab() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        String[] titles = {"Health", "Sport", "Watch", "Gifts", "Device", "Me"};
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.txt_tab);
            assertEquals(titles[i], title.getText().toString());
        }
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) main.viewPager.getAdapter();
        assertEquals(6, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HeathlyFragment);
        assertTrue(pages.getItem(5) instanceof MeFragment);
        assertEquals(0, main.viewPager.getCurrentItem());

        tabs.getTabAt(4).select();
        assertEquals(4, main.viewPager.getCurrentItem());
        assertEquals(main.getString(R.string.decices), main.title_top_tx.getText().toString());
        tabs.getTabAt(5).select();
        assertEquals(View.GONE, main.tilt_top_rl.getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, main.tilt_top_rl.getVisibility());
        assertEquals("Sport", main.title_top_tx.getText().toString());
    }

    /** Rule: the "id" that other screens write picks the tab (0 health, 1 sport, 2 device, 3 gifts), also on a new intent. */
    @Test
    public void tabIndexHandedOverUnderId() {
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra("id", 2));
        assertEquals(4, selectedTab(main));
        assertEquals(4, main.viewPager.getCurrentItem());
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("id", 1));
        assertEquals(1, selectedTab(main));
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("id", 3));
        assertEquals(3, selectedTab(main));
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("id", 0));
        assertEquals(0, selectedTab(main));
    }

    /** "+" opens the popup; its items open the motion settings, the device list and the QR scanner. */
    @Test
    public void addDevicePopupOpensItsThreeScreens() throws Exception {
        MainActivity main = start();
        main.add_device_iv.performClick();
        android.widget.PopupWindow popup = field(main, "popWinShare");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.setting_).performClick();
        assertEquals(MotionSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.add_device_iv.performClick();
        popup.getContentView().findViewById(R.id.expect_tv).performClick();
        assertEquals(SelectDevicesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.add_device_iv.performClick();
        popup.getContentView().findViewById(R.id.complain_tv).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanQrActivity.class.getName(), scan.getComponent().getClassName());
        assertFalse(popup.isShowing());
        // a scanned code shorter than the four-character check is refused, not a crash
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "ab"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.invaliad_qr_cod), ShadowToast.getTextOfLatestToast());
    }

    /** Start-up permissions asked, Bluetooth switched on, the watch service started, the listener re-enabled. */
    @Test
    public void startUpAsksPermissionsSwitchesBluetoothOnAndStartsTheServices() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = start();
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DeskService.class.getName(), service.getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, NotificationService.class)));
    }

    /** On connect the watch's firmware is asked for; a forced newer one opens the update dialog with its version. */
    @Test
    public void firmwareCheckOnConnectOffersAForcedNewerFirmware() {
        PreferencesUtils.SetOTaVersion(app, "Z9.1.2");
        server.area(WatchFilesEndpoints.class).firmware.put("Z9", firmware("1.3", 1));
        start();
        link.connect();
        StandInWatch.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonObject asked = server.area(WatchFilesEndpoints.class).lastRequest.get("firmware");
        assertEquals("Z9", asked.getAsJsonObject("firmware").get("deviceType").getAsString());
        assertEquals("1.2", asked.getAsJsonObject("firmware").get("version").getAsString());
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.version);
        assertEquals("1.3", version.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1", update.getStringExtra("istrue"));
    }

    /** Rule: no dialog unless the server says upgrade, forced, and the version is newer than the watch's. */
    @Test
    public void firmwareDialogOnlyForNeededForcedAndNewer() throws Exception {
        PreferencesUtils.SetOTaVersion(app, "Z9.1.2");
        MainActivity main = start();
        SppEventCallback onConnect = field(main, "sppEventCallback");
        Map<String, JsonObject> firmware = server.area(WatchFilesEndpoints.class).firmware;
        Object[][] cases = {{"1.2", 1}, {"1.3", 0}, {"1.1", 1}};  // not needed, not forced, older
        for (Object[] c : cases) {
            firmware.put("Z9", firmware((String) c[0], (Integer) c[1]));
            server.area(WatchFilesEndpoints.class).lastRequest.clear();
            onConnect.onSppConnection(link.watch.device(), SppManager.UUID_CUSTOM_SPP, 2);
            StandInWatch.await(() -> server.area(WatchFilesEndpoints.class).lastRequest.containsKey("firmware"));
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue("dialog for " + c[0] + "/" + c[1], ShadowDialog.getLatestDialog() == null);
        }
    }

    private static JsonObject firmware(String version, int forced) {
        JsonObject f = new JsonObject();
        f.addProperty("deviceType", "Z9");
        f.addProperty("version", version);
        f.addProperty("isForceUpgrade", forced);
        f.addProperty("upgradeUrl", WatchFilesEndpoints.FILES_URL + "firmware/z9.zip");
        f.addProperty("description", "");
        return f;
    }

    /** On connect the step notifications are switched on and, with no saved interval, the sedentary reminder off. */
    @Test
    public void watchSetUpOnConnect() {
        link.watch.sedentaryMinutes = 60;
        start();
        StandInWatch watch = link.connect();
        StandInWatch.await(() -> !watch.received(0xC6).isEmpty() && watch.sedentaryMinutes == 0);
        assertEquals(0x08, watch.received(0xC6).get(0)[3]);
    }

    /** A damaged watch file system is repaired on connect; an unfinished resource update opens the update screen. */
    @Test
    public void watchFileSystemRepairedAndUnfinishedUpdateResumed() {
        WatchState.get().systemStatus = 3;
        WatchState.get().resourceUpdateUnfinished = true;
        MainActivity main = start();
        link.connect();
        StandInWatch.await(() -> WatchState.get().systemStatus == 0
                && main.getString(R.string.recovery_system_success).equals(ShadowToast.getTextOfLatestToast()));
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
    }

    /** The watch's camera request (set by the watch service) opens the camera when the main screen resumes. */
    @Test
    public void remoteCameraHandOffOnResume() {
        start();
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        MainActivity.xiangji = "10";
        controller.pause().resume();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(CameraXActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", MainActivity.xiangji);
    }

    /** Back twice within 2 s exits and resets the task SDK; a second Back after 2 s only warns again. */
    @Test
    public void doubleBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = start();
        Field initialized = TaskSdkHost.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        assertTrue(initialized.getBoolean(null));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.exit_application_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.exitTime = System.currentTimeMillis() - 2100;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertTrue(initialized.getBoolean(null));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(initialized.getBoolean(null));
    }

    /** The app's version is sent to the update server at start. */
    @Test
    public void appUpdateEnquiryAtStart() {
        start();
        AppUpdateEndpoints update = server.area(AppUpdateEndpoints.class);
        StandInWatch.await(() -> !update.received.isEmpty());
        Map<String, String> form = update.received.get(0);
        assertEquals("191", form.get("vendorint"));
        assertEquals("2.3.11", form.get("vendor"));
        assertEquals("1", form.get("typand"));
    }
}
