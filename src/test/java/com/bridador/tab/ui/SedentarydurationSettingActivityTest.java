package com.bridador.tab.ui;

import android.app.Application;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sedentary interval chosen on the phone reaches the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class SedentarydurationSettingActivityTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();

    @Test
    public void savingTheIntervalSetsTheWatchsReminder() {
        StandInWatch watch = link.connect();
        SedentarydurationSettingActivity screen = Robolectric.setupActivity(SedentarydurationSettingActivity.class);
        screen.findViewById(R.id.minutes_theer_rl).performClick();
        screen.findViewById(R.id.save_sedentary).performClick();
        StandInWatch.await(() -> watch.sedentaryMinutes == 90);
        assertEquals(2, PreferencesUtils.getSharedPreferencesIntKey(screen, PreferencesUtils.SEDENTARY_TIME));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingWithoutATapSendsTheStoredInterval() {
        StandInWatch watch = link.connect();
        Robolectric.setupActivity(SedentarydurationSettingActivity.class).findViewById(R.id.save_sedentary).performClick();
        StandInWatch.await(() -> watch.sedentaryMinutes == 30);
    }
}
