package com.bridador.tab.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.UserInfoBean;
import com.bridador.tab.model.DataBaseModel;
import com.bridador.tab.service.StepService;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.SportEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A workout without the watch: the phone counts the steps, the clock runs, the track is drawn, the record is kept and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class)
public class StartMoementActivityTest {
    private AppServer server;
    private ShadowSensorManager sensors;
    private Sensor stepDetector;

    @Before
    public void setUp() throws Exception {
        HealthDb.open();
        UserInfoBean user = new UserInfoBean();
        user.setWeight(70);
        user.save();
        server = AppServer.start();
        Context app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        sensors.addSensor(stepDetector);
        StepService pedometer = Robolectric.setupService(StepService.class);
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepService.class), pedometer.onBind(null));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(stepDetector)
                    .setValues(new float[]{1f}).setTimestamp(i).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(StartMoementActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void timedIndoorRideCountsPhoneStepsAndUploadsTheRecord() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.setWalkTime(app, "30");
        PreferencesUtils.SetWalkType(app, 1);
        StartMoementActivity screen = Robolectric.buildActivity(StartMoementActivity.class,
                new Intent(app, StartMoementActivity.class).putExtra("sport_type", "3")).setup().get();

        walk(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("00:10:00", text(screen, R.id.unit_num_tx));
        ProgressBar toTarget = screen.findViewById(R.id.mysbar);
        assertEquals(30 * 60, toTarget.getMax());
        assertEquals(600, toTarget.getProgress());
        // 600 steps × 0.7 m
        assertEquals("0.42", text(screen, R.id.sprorts_bottom_kilometer_tx));

        screen.findViewById(R.id.stop_walk_iv).performClick();
        View end = screen.findViewById(R.id.long_end_ben);
        assertEquals(View.VISIBLE, end.getVisibility());
        long t = SystemClock.uptimeMillis();
        end.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<SportBean> saved = DataBaseModel.getSportData(0, Long.MAX_VALUE);
        assertEquals(1, saved.size());
        assertEquals(600, saved.get(0).getStep());
        assertEquals(420, saved.get(0).getDistance());
        SportEndpoints sport = server.area(SportEndpoints.class);
        StandInWatch.await(() -> sport.records.containsKey(HealthDb.USER));
        JsonObject record = sport.records.get(HealthDb.USER).get(0);
        assertEquals("cyclin", record.get("sportType").getAsString());
        assertEquals(600, record.get("pedometerValue").getAsInt());
        // 70 kg × 0.42 km × 0.8214, as the screen shows; the phone measures no heart rate
        assertEquals(24, record.get("heatValue").getAsInt());
        assertEquals(0, record.get("heartValue").getAsInt());
        assertTrue(record.get("recordEndTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepMovingAfterAShortWorkoutResumesTheClock() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.setWalkTime(app, "30");
        PreferencesUtils.SetWalkType(app, 1);
        StartMoementActivity screen = Robolectric.buildActivity(StartMoementActivity.class,
                new Intent(app, StartMoementActivity.class).putExtra("sport_type", "3")).setup().get();
        walk(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        screen.findViewById(R.id.stop_walk_iv).performClick();
        long t = SystemClock.uptimeMillis();
        screen.findViewById(R.id.long_end_ben).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ShadowDialog.getLatestDialog().findViewById(R.id.keep_moving_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stop_walk_iv).getVisibility());
        String paused = text(screen, R.id.unit_num_tx);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotEquals(paused, text(screen, R.id.unit_num_tx));
        assertFalse(screen.isFinishing());
    }

    private static Location fix(double metresNorth, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(39.9 + metresNorth / 111195.0);
        l.setLongitude(116.4);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void outdoorTrackStartsAfterFiveSteadyFixesAndKeepsPointsFiveMetresApart() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StartMoementActivity screen = Robolectric.buildActivity(StartMoementActivity.class,
                new Intent(app, StartMoementActivity.class).putExtra("sport_type", "1")).setup().get();
        double[] north = {0, 0, 0, 0, 0, 0, 0, 0, 8, 16, 17, 24, 24};
        float[] accuracy = {80, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        for (int i = 0; i < north.length; i++) {
            shadowOf(lm).simulateLocation(fix(north[i], accuracy[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        // A rough first fix is skipped, five steady ones start the track, a 1 m step is no new point.
        assertEquals(4, screen.points.size());
        assertEquals(24, com.baidu.mapapi.utils.DistanceUtil.getDistance(screen.points.get(0), screen.points.get(3)), 0.5);
        assertTrue(screen.mPolyline != null);
    }

    @Test
    public void googleScreenRunsWithoutPlayServicesAndUploadsTheRecord() {
        Context app = RuntimeEnvironment.getApplication();
        StartMoementActivityGoogle screen = Robolectric.buildActivity(StartMoementActivityGoogle.class,
                new Intent(app, StartMoementActivityGoogle.class).putExtra("sport_type", "6")).setup().get();
        walk(520);
        // The map refreshes every few seconds; the map and the location client are not ready here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        screen.findViewById(R.id.stop_walk_iv).performClick();
        long t = SystemClock.uptimeMillis();
        screen.findViewById(R.id.long_end_ben).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SportEndpoints sport = server.area(SportEndpoints.class);
        StandInWatch.await(() -> sport.records.containsKey(HealthDb.USER));
        JsonObject record = sport.records.get(HealthDb.USER).get(0);
        assertEquals("free", record.get("sportType").getAsString());
        assertEquals(520, record.get("pedometerValue").getAsInt());
        assertEquals(0, record.get("heartValue").getAsInt());
        assertTrue(screen.isFinishing());
    }
}
