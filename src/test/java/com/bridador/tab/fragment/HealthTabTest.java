package com.bridador.tab.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bridador.tab.AppContext;
import com.bridador.tab.HealthDb;
import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.model.ble.utils.BleService;
import com.bridador.tab.ui.HealthyLifeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The health tab's cards, pull to sync with the watch, the clock pushed to the watch, the weather pushed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class HealthTabTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        HealthDb.open();
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static HeathlyFragment open() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        HeathlyFragment tab = new HeathlyFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static String text(HeathlyFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowTheLatestReadingsAndWorkoutAndOpenTheirScreens() throws Exception {
        new HeartRateHistoryBean(HealthDb.at(0, 9, 0), 70).save();
        new HeartRateHistoryBean(HealthDb.at(0, 10, 30), 76).save();
        new BloodPressureHistoryBean(HealthDb.at(0, 11, 0), 98, 0).save();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String json = "{\"sports\":{\"sportType\":\"run\",\"recordStartTime\":\"" + f.format(HealthDb.at(0, 7, 0))
                + "\",\"recordEndTime\":\"" + f.format(HealthDb.at(0, 7, 40)) + "\",\"pedometerValue\":1000}}";
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://sport.example:8100/api/sport/" + HealthDb.USER + "/store")
                .addHeader("X-Y-P-Token", "token-" + HealthDb.USER)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute()) {
            assertEquals(200, r.code());
        }
        HeathlyFragment tab = open();
        assertEquals("76", text(tab, R.id.heart_num_tx));
        assertEquals("98%", text(tab, R.id.bod_current_num_tx));
        StandInWatch.await(() -> text(tab, R.id.sports_kilometers_tx).length() > 0);
        assertEquals(tab.getString(R.string.outdoor_running), text(tab, R.id.sport_type_tx));
        assertEquals("0.70", text(tab, R.id.sports_kilometers_tx));

        tab.getView().findViewById(R.id.cc).performClick();
        assertEquals(HealthyLifeActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bloodOxygenBroadcastByTheBleServiceUpdatesTheCard() {
        HeathlyFragment tab = open();
        new BloodPressureHistoryBean(System.currentTimeMillis() + 60_000, 96, 0).save();
        AppContext.broadcastUpdate(tab.getActivity(), BleService.BOD_DATA_UPDATE, "96");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("96%", text(tab, R.id.bod_current_num_tx));
    }

    @Test
    public void openingSetsTheWatchClockAndPullingDownAsksTheWatchForEveryReadingAndPushesTheWeather() {
        server.area(AccountEndpoints.class).tokens.put("token-" + HealthDb.USER, HealthDb.USER);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SPUtil.put(app, "mycountries", "China");
        SPUtil.put(app, "myprovince", "Guangdong");
        SPUtil.put(app, "mycity", "Shenzhen");
        StandInWatch watch = link.connect();
        HeathlyFragment tab = open();
        StandInWatch.await(() -> watch.clock != null);
        watch.received.clear();

        View pull = tab.getView().findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        StandInWatch.await(() -> !watch.received(0xC9).isEmpty());
        for (int op : new int[]{0xC2, 0xC5, 0xC9, 0xCA, 0xCB}) {
            assertFalse("asked 0x" + Integer.toHexString(op), watch.received(op).isEmpty());
        }
        // The saved city's five days of weather reach the watch; the coordinates go under their own names.
        StandInWatch.await(() -> watch.received(0xE6).size() >= 5);
        Map<String, String> asked = server.area(WeatherEndpoints.class).requests.get(0);
        assertEquals("Shenzhen", asked.get("city"));
        assertEquals("59.949509", asked.get("latitude"));
        assertEquals("105.381957", asked.get("longitude"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
