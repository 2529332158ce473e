package com.bridador.tab.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridador.tab.HealthDb;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.BloodPressureHistoryBean;
import com.bridador.tab.bean.HeartRateHistoryBean;
import com.bridador.tab.bean.MediumStength;
import com.bridador.tab.bean.StepHistoryBean;
import com.bridador.tab.utils.PreferencesUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Heart rate by day, blood oxygen by day, daily steps and active minutes: read from the app's tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class)
public class HealthChartsTest {
    @Before
    public void setUp() throws Exception {
        HealthDb.open();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void heartRateDayIsPlottedByMinuteOfDayWithItsRangeAndPagedBack() {
        new HeartRateHistoryBean(HealthDb.at(0, 8, 15), 72).save();
        new HeartRateHistoryBean(HealthDb.at(0, 12, 30), 95).save();
        new HeartRateHistoryBean(HealthDb.at(0, 18, 0), 60).save();
        new HeartRateHistoryBean(HealthDb.at(1, 10, 0), 120).save();
        HeartRateActivity screen = Robolectric.setupActivity(HeartRateActivity.class);
        LineChart chart = screen.findViewById(R.id.line_chart);
        assertEquals(3, chart.getData().getEntryCount());
        Entry first = chart.getData().getDataSetByIndex(0).getEntryForIndex(0);
        assertEquals(8 * 60 + 15, first.getX(), 0);
        assertEquals(72, first.getY(), 0);
        assertEquals("60-95", text(screen, R.id.rate_range_num_tx));

        screen.findViewById(R.id.heart_last_day_iv).performClick();
        assertEquals("120-120", text(screen, R.id.rate_range_num_tx));
        screen.findViewById(R.id.heart_last_day_iv).performClick();
        assertEquals(screen.getString(R.string.nodata), text(screen, R.id.rate_range_num_tx));
    }

    @Test
    public void tappedHeartRateShowsItsTimeOfDay() {
        for (int hour = 0; hour < 24; hour++) {
            new HeartRateHistoryBean(HealthDb.at(0, hour, 30), 60 + hour).save();
        }
        HeartActivity screen = Robolectric.setupActivity(HeartActivity.class);
        LineChart chart = screen.findViewById(R.id.line_chart);
        chart.layout(0, 0, 600, 400);
        chart.draw(new Canvas());
        float x = 300, y = 200;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        int hour = (int) Float.parseFloat(text(screen, R.id.health_num_tx)) - 60;
        assertEquals(String.format("%02d:30", hour), text(screen, R.id.heart_select_time_tx));
    }

    @Test
    public void heartRateIsDrawnOnTheScaleOfTheLabelledAxis() {
        new HeartRateHistoryBean(HealthDb.at(0, 8, 0), 60).save();
        new HeartRateHistoryBean(HealthDb.at(0, 12, 0), 101).save();
        HeartRateActivity screen = Robolectric.setupActivity(HeartRateActivity.class);
        LineChart chart = screen.findViewById(R.id.line_chart);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        chart.layout(0, 0, 600, 400);
        Map<String, Float> labels = new HashMap<>();
        List<Float> points = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.put(text, y);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(cy);
            }
        });
        // The right axis is labelled 34, 68, 102, 136, 170 on its 30-200 scale: 101 bpm lies below 136, above 68.
        float bpm101 = points.get(1);
        assertTrue(labels.get("136") < bpm101 && bpm101 < labels.get("68"));
    }

    @Test
    public void earlierDayShowsItsStepsAndActiveMinutesAgainstTheGoal() {
        PreferencesUtils.setstpe(org.robolectric.RuntimeEnvironment.getApplication(), 10000);
        StepHistoryBean steps = new StepHistoryBean();
        steps.setTimestampStart(HealthDb.at(1, 0, 5));
        steps.setTimestampEnd(HealthDb.at(1, 23, 0));
        steps.setStep(8000);
        steps.save();
        MediumStength active = new MediumStength();
        active.setTimestamp(HealthDb.at(1, 20, 0));
        active.setMedium_num(25);
        active.save();
        HealthyLifeActivity screen = Robolectric.setupActivity(HealthyLifeActivity.class);
        screen.findViewById(R.id.last_day_iv).performClick();
        SeekBar stepBar = screen.findViewById(R.id.medium_hin_seebar);
        assertEquals(10000, stepBar.getMax());
        assertEquals(8000, stepBar.getProgress());
        assertEquals(25, ((SeekBar) screen.findViewById(R.id.walk_seebar)).getProgress());
        screen.findViewById(R.id.last_day_iv).performClick();
        assertEquals(0, stepBar.getProgress());
        assertEquals("0", text(screen, R.id.h_num_tx));
    }

    @Test
    public void bloodOxygenDayShowsLatestHighestAndLowestReadingsOnEveryDay() {
        new BloodPressureHistoryBean(HealthDb.at(0, 9, 0), 96, 0).save();
        new BloodPressureHistoryBean(HealthDb.at(0, 14, 0), 99, 0).save();
        new BloodPressureHistoryBean(HealthDb.at(0, 21, 0), 94, 0).save();
        BloodPressureHistoryBean yesterday = new BloodPressureHistoryBean(HealthDb.at(1, 10, 0), 97, 0);
        yesterday.setH(120);
        yesterday.setL(80);
        yesterday.save();
        BloodOxygenActivity screen = Robolectric.setupActivity(BloodOxygenActivity.class);
        assertEquals(3, ((BarChart) screen.findViewById(R.id.Bar_chat2)).getData().getEntryCount());
        assertEquals("94%", text(screen, R.id.bloodoxy_num_tx));
        assertEquals("21:00", text(screen, R.id.select_time_tx));
        assertEquals("99%", text(screen, R.id.max_oxygen));
        assertEquals("94%", text(screen, R.id.minimum_oxygen_saturation_tv));

        screen.findViewById(R.id.blood_last_day_iv).performClick();
        assertEquals("97%", text(screen, R.id.max_oxygen));
        assertEquals("97%", text(screen, R.id.minimum_oxygen_saturation_tv));
    }
}
