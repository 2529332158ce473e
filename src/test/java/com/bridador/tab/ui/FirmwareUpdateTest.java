package com.bridador.tab.ui;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.util.VersionUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.szos.watch.host.StandInWatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The server's newer firmware is fetched, checked and installed on the watch, within the battery gates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class FirmwareUpdateTest {
    @Rule
    public final WatchApp app = new WatchApp();
    private byte[] pack;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("res/font.res"));
            out.write(new byte[]{9, 9});
            out.putNextEntry(new ZipEntry("update.ufw"));
            out.write("Z9.1.3\nimage".getBytes(StandardCharsets.UTF_8));
        }
        pack = zip.toByteArray();
    }

    private void offer(String md5) {
        JsonObject fw = new JsonObject();
        fw.addProperty("version", "1.3");
        fw.addProperty("deviceType", "Z9");
        fw.addProperty("upgradeUrl", app.files.putFile("firmware", "z9_1_3.zip", pack));
        fw.addProperty("description", md5);
        app.files.firmware.put("Z9", fw);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Opened from the device page (no "istrue"), with the watch's and the phone's battery as given. */
    private FirmwareUpdateActivity open(int watchBattery, int phoneBattery) {
        FirmwareUpdateActivity screen = Robolectric.setupActivity(FirmwareUpdateActivity.class);
        StandInWatch.await(() -> screen.frimwareSucBan != null);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("iPINTO.Waterever.ACTION_SOC_UPDATED").putExtra("iPINTO.EXTRA_DATA", "" + watchBattery));
        screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", phoneBattery).putExtra("scale", 100));
        StandInWatch.await(() -> true);
        return screen;
    }

    /** Taps update twice (the first tap shows the new version), as far apart as the screen's double-tap guard wants. */
    private void update(FirmwareUpdateActivity screen) throws Exception {
        Field last = FirmwareUpdateActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        screen.findViewById(R.id.btn_upgrade).performClick();
        WatchApp.settle(1100);
        screen.findViewById(R.id.btn_upgrade).performClick();
    }

    @Test
    public void installsTheNewerFirmware() throws Exception {
        offer(md5(pack));
        FirmwareUpdateActivity screen = open(80, 90);
        update(screen);
        StandInWatch.await(() -> "Z9.1.3".equals(app.state.version));
        assertTrue(app.state.resources().containsKey("font.res"));
    }

    @Test
    public void needsThirtyPercentOnTheWatchAndTwentyOnThePhone() throws Exception {
        offer("x");
        update(open(29, 90));
        StandInWatch.await(() -> app.app.getString(R.string.device_power_prompt).equals(ShadowToast.getTextOfLatestToast()));
        update(open(30, 19));
        StandInWatch.await(() -> app.app.getString(R.string.phone_power_prompt).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Z9.1.2", app.state.version);
    }

    @Test
    public void refusesAPackageWhoseMd5DiffersFromTheServers() throws Exception {
        offer("0123456789abcdef0123456789abcdef");
        update(open(80, 90));
        StandInWatch.await(() -> "文件效验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Z9.1.2", app.state.version);
        assertTrue(app.state.resources().isEmpty());
    }

    @Test
    public void opensBeforeTheWatchHasToldItsVersion() {
        PreferencesUtils.SetOTaVersion(app.app, "");
        FirmwareUpdateActivity screen = Robolectric.setupActivity(FirmwareUpdateActivity.class);
        assertEquals("", screen.version_num_tv.getText().toString());
    }

    @Test
    public void leavesNoSppCallbackBehindWhenClosed() throws Exception {
        Field field = SppManager.class.getDeclaredField("callbacks");
        field.setAccessible(true);
        List<?> callbacks = (List<?>) field.get(SppManager.getInstance());
        int before = callbacks.size();
        Robolectric.buildActivity(FirmwareUpdateActivity.class).setup().destroy();
        assertEquals(before, callbacks.size());
    }

    @Test
    public void comparesVersionsPartByPart() {
        assertTrue(VersionUtil.compareVersion("1.10", "1.9") > 0);
        assertTrue(VersionUtil.compareVersion("1.3", "1.3") == 0);
        assertTrue(VersionUtil.compareVersion("1.2", "1.3") < 0);
    }
}
