package com.bridador.tab.service;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.WatchApp;
import com.bridador.tab.utils.PreferencesUtils;
import com.szos.watch.host.StandInWatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Phone notifications reach the watch by package and switch; the watch checks each frame's XOR. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class NotificationServiceTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    StandInWatch watch;
    NotificationService service;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch = link.connect();
        service = Robolectric.setupService(NotificationService.class);
        PreferencesUtils.setMsgNoiceState(app, PreferencesUtils.NOTICE_STATE, true);
    }

    private void post(String pkg, String title, String text) {
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n,
                Process.myUserHandle(), System.currentTimeMillis()));
    }

    @Test
    public void aWeChatMessageIsShownOnTheWatchWithTodaysDate() {
        PreferencesUtils.setWechNoiceState(app, PreferencesUtils.WECH_NOICE_STATE, true);
        post("com.tencent.mm", "Li Lei", "Dinner at seven? 晚上七点吃饭");
        await(() -> watch.notifications.size() == 1);
        assertEquals("2|Li Lei:Dinner at seven? 晚上七点吃饭", watch.notifications.get(0));
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), watch.notificationTime.split(" ")[0]);
    }

    @Test
    public void packagesMapToTypesAndTheirSwitchesGateThem() {
        post("com.tencent.mm", "A", "wechat switch off");            // WeChat switch off: dropped
        post("com.instagram.android", "B", "instagram");              // inverted switch: off sends
        post("com.example.app", "C", "other off");                    // "other" off: dropped
        PreferencesUtils.setnIOtherNoiceState(app, PreferencesUtils.ORDE_NOICE_STATE, true);
        post("com.example.app", "D", "other on");
        await(() -> watch.notifications.size() == 2);
        assertEquals("[10|B:instagram, 255|D:other on]", watch.notifications.toString());
    }

    @Test
    public void anSmsWithoutATitleIsLeftOut() {
        post("com.android.mms", null, "see you at noon");
        WatchApp.settle(500);
        assertTrue(watch.notifications.isEmpty());
    }
}
