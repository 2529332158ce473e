package com.bridador.tab.service;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.ContactsContract;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.model.ble.XiZhiConstant;
import com.bridador.tab.ui.StartMoementActivityGoogle;
import com.bridador.tab.ui.frequentcontacts.ContactsTest;
import com.bridador.tab.utils.PreferencesUtils;
import com.activeandroid.query.Select;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.SleepEndpoints;
import com.szos.watch.host.server.SportEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static com.szos.watch.host.StandInWatch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DeskService with the stand-in watch through the real SppManager: reconnect, on-connect sync and the watch's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DeskServiceTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    Application app;
    StandInWatch watch;
    AppServer server;
    ServiceController<DeskService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        SharedPrefsUtil.putStringVal(app, "account", "user_id", "42");
        SharedPrefsUtil.putStringVal(app, "account", "token", "token-42");
        watch = link.watch;
        watch.bond();
        PreferencesUtils.SetSppMac(app, LinkedWatch.MAC);
        DeskService.startConn = true;
        service = Robolectric.buildService(DeskService.class).create();
        await(() -> link.spp.isSppConnected() && watch.received(0xD2).size() == 1);
    }

    @After
    public void tearDown() {
        server.close();
        service.destroy();
    }

    @Test
    public void startingConnectsTheSavedWatchAndSyncsIt() {
        await(() -> "Z9.1.2".equals(PreferencesUtils.getSharedPreferencesStringKey(app, PreferencesUtils.OTA_VERSION))
                && "240*280.1".equals(PreferencesUtils.getSharedPreferencesStringKey(app, PreferencesUtils.WATCH_INFO)));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), watch.clock.get(Calendar.YEAR));
        assertEquals(now.get(Calendar.DAY_OF_YEAR), watch.clock.get(Calendar.DAY_OF_YEAR));
        assertTrue(watch.liftWrist);
        SleepEndpoints uploads = server.area(SleepEndpoints.class);
        await(() -> uploads.records.size() == 1);
        String night = uploads.records.keySet().iterator().next();
        assertTrue(night.startsWith("42|"));
        assertTrue(uploads.records.get(night).get("sleep").getAsString().contains("\"sleep_hour\":7"));
    }

    @Test
    public void aDroppedLinkIsConnectedAgain() {
        watch.dropLink();
        await(() -> !link.spp.isSppConnected());
        // The service tries again every 10 s until the link is back, should one attempt be lost.
        await(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return link.spp.isSppConnected() && watch.received(0xD2).size() == 2;
        });
    }

    @Test
    public void findPhoneIsAnswered() {
        watch.pushFindPhone();
        await(() -> watch.phoneAnswered);
    }

    @Test
    public void aCallersNumberIsAnsweredWithTheContactsName() {
        Robolectric.setupContentProvider(ContactsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        watch.pushIncomingCall("444");
        watch.pushIncomingCall("555"); // not a contact: no answer
        watch.pushFindPhone();
        await(() -> watch.phoneAnswered);
        assertEquals("[Dave]", watch.callerNames.toString());
    }

    @Test
    public void unbindFromTheWatchForgetsIt() {
        watch.pushUnbind();
        await(() -> !link.spp.isSppConnected());
        assertEquals("", PreferencesUtils.getSharedPreferencesStringKey(app, PreferencesUtils.SPP_MAC));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(watch.isBonded());
    }

    @Test
    public void healthFramesAreStored() {
        link.spp.sendCustomDataToDevice(XiZhiConstant.OP_CODE_ENABLE_STEP_NOTIFICATION);
        link.spp.sendCustomDataToDevice(XiZhiConstant.GET_HEAR);
        await(() -> new Select().from(StepHistoryBean.class).execute().size() == 1
                && new Select().from(HeartRateHistoryBean.class).execute().size() >= 1);
        assertEquals(5230, ((StepHistoryBean) new Select().from(StepHistoryBean.class).executeSingle()).getStep());
    }

    @Test
    public void aWorkoutIsSavedAndUploaded() {
        Calendar start = Calendar.getInstance();
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 30);
        watch.pushWorkout(0, 3000, 150, 2400, 130, start, end);
        SportEndpoints uploads = server.area(SportEndpoints.class);
        await(() -> uploads.records.containsKey("42") && uploads.records.get("42").size() == 1);
        assertEquals(150, uploads.records.get("42").get(0).get("heatValue").getAsInt());
        assertEquals(130, uploads.records.get("42").get(0).get("heartValue").getAsInt());
        assertEquals(1, new Select().from(SportBean.class).execute().size());
    }

    @Test
    public void aWorkoutStartedOnTheWatchOpensTheWorkoutScreen() {
        watch.pushWorkoutStarted(3);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(StartMoementActivityGoogle.class.getName(), started[0].getComponent().getClassName());
        assertEquals("3", started[0].getStringExtra("sport_type"));
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
