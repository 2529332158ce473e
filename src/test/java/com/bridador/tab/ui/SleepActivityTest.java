package com.bridador.tab.ui;

import android.app.Application;
import android.widget.TextView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.service.SaveSleepInfo;
import com.bridador.tab.service.SleepInfo;
import com.google.gson.Gson;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The night stored on the sleep server is split into its stages, summed, scored and drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepActivityTest {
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

    private static SleepInfo at(int month, int day, int hour, int min, int type) {
        SleepInfo info = new SleepInfo();
        info.month = month;
        info.day = day;
        info.hour = hour;
        info.min = min;
        info.type = type;
        return info;
    }

    private static SaveSleepInfo night(SleepInfo... records) {
        SaveSleepInfo night = new SaveSleepInfo();
        night.head = new SaveSleepInfo.SleepHeadInfo();
        night.sleepInfoList = new ArrayList<>(java.util.Arrays.asList(records));
        return night;
    }

    private static void storeNight(SaveSleepInfo night) throws Exception {
        storeNight(new Date(), new Gson().toJson(night));
    }

    /** What the app posts for the night (the form of DeskService.postSleepData). */
    private static void storeNight(Date day, String sleep) throws Exception {
        FormBody form = new FormBody.Builder().add("user_id", HealthDb.USER)
                .add("data", new SimpleDateFormat("yyyy-MM-dd").format(day))
                .add("sleep", sleep).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://api.band-cloud.example:8100/find/dict/add").post(form).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    private static String text(SleepActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stagesAreSummedBetweenRecordsAndTheNightIsScored() throws Exception {
        SaveSleepInfo night = new SaveSleepInfo();
        night.head = new SaveSleepInfo.SleepHeadInfo();
        night.sleepInfoList = new ArrayList<>();
        night.sleepInfoList.add(at(12, 1, 23, 0, 1));  // light 90 min
        night.sleepInfoList.add(at(12, 2, 0, 30, 2));  // deep 90 min
        night.sleepInfoList.add(at(12, 2, 2, 0, 3));   // REM 60 min
        night.sleepInfoList.add(at(12, 2, 3, 0, 1));   // light 180 min
        night.sleepInfoList.add(at(12, 2, 6, 0, 0));   // awake: the last record only ends the one before
        storeNight(night);

        SleepActivity screen = Robolectric.setupActivity(SleepActivity.class);
        StandInWatch.await(() -> text(screen, R.id.evening_sleep_time).length() > 0);
        assertEquals("7h0min", text(screen, R.id.evening_sleep_time));
        assertEquals("4h30min", text(screen, R.id.shallow_sleep));
        assertEquals("1h30min", text(screen, R.id.deepsleep_time));
        assertEquals("1h0min", text(screen, R.id.rapid_rye_tim));
        assertEquals("64.3%", text(screen, R.id.shallowsleep_percentage_tx));
        assertEquals("21.4%", text(screen, R.id.deepsleep_percentage_tx));
        assertEquals("14.3%", text(screen, R.id.repid_percentage_tx));
        assertTrue(text(screen, R.id.sleep_score_num_tx).startsWith("75"));
        assertTrue(text(screen, R.id.sleep_desc_tx).contains("7h0min"));
    }

    @Test
    public void aNightOverNewYearIsCountedInOrder() throws Exception {
        storeNight(night(at(12, 31, 23, 0, 1), at(1, 1, 1, 0, 0)));
        SleepActivity screen = Robolectric.setupActivity(SleepActivity.class);
        StandInWatch.await(() -> text(screen, R.id.shallow_sleep).length() > 0);
        assertEquals("2h0min", text(screen, R.id.shallow_sleep));
    }

    @Test
    public void aDayWhoseNightIsMalformedShowsNoneOfTheDayAfter() throws Exception {
        storeNight(night(at(12, 1, 23, 0, 2), at(12, 2, 0, 30, 0)));
        storeNight(new Date(System.currentTimeMillis() - 86400000L), "not a night");
        SleepActivity screen = Robolectric.setupActivity(SleepActivity.class);
        StandInWatch.await(() -> "1h30min".equals(text(screen, R.id.deepsleep_time)));
        screen.findViewById(R.id.sleep_last_day_iv).performClick();
        StandInWatch.await(() -> "0min".equals(text(screen, R.id.deepsleep_time)));
    }

    @Test
    public void aDayWithoutANightShowsNoStages() {
        SleepActivity screen = Robolectric.setupActivity(SleepActivity.class);
        StandInWatch.await(() -> text(screen, R.id.deepsleep_time).length() > 0);
        assertEquals("0min", text(screen, R.id.deepsleep_time));
    }

    @Test
    public void anAnswerThatIsNoJsonShowsNoStages() {
        server.override(AccountEndpoints.PORT, "POST", "/find/dict/cha",
                call -> call.reply(200, "text/html", "<html>busy</html>".getBytes()));
        SleepActivity screen = Robolectric.setupActivity(SleepActivity.class);
        StandInWatch.await(() -> text(screen, R.id.deepsleep_time).length() > 0);
        assertEquals("0min", text(screen, R.id.deepsleep_time));
    }
}
