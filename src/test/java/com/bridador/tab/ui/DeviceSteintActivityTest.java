package com.bridador.tab.ui;

import android.app.Application;
import android.view.View;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device settings switches reach the watch and stay in the preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DeviceSteintActivityTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();

    @Test
    public void raiseToWakeSwitchTurnsTheWatchSettingOffAndOn() {
        StandInWatch watch = link.connect();
        watch.liftWrist = true;
        DeviceSteintActivity screen = Robolectric.setupActivity(DeviceSteintActivity.class);
        View lift = screen.findViewById(R.id.lift_wan_switch_cbx);
        lift.performClick(); // stored default is on
        StandInWatch.await(() -> !watch.liftWrist);
        assertFalse(PreferencesUtils.getLiftwan(screen, PreferencesUtils.LIFT_WAN_SWITCH_STATES));
        lift.performClick();
        StandInWatch.await(() -> watch.liftWrist);
    }

    /** The reopened screen's sedentary switch, and whether its interval row shows. */
    private static String reopened() {
        DeviceSteintActivity screen = Robolectric.setupActivity(DeviceSteintActivity.class);
        return ((SwitchView) screen.findViewById(R.id.sedentaryreminder_switch_cbx)).isOpened() + " "
                + (screen.findViewById(R.id.lin_time).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sedentarySwitchSendsTheSavedIntervalThenOffAndIsKept() {
        StandInWatch watch = link.connect();
        DeviceSteintActivity screen = Robolectric.setupActivity(DeviceSteintActivity.class);
        PreferencesUtils.SetSedentaryHours(screen, 3);
        View sedentary = screen.findViewById(R.id.sedentaryreminder_switch_cbx);
        sedentary.performClick();
        StandInWatch.await(() -> watch.sedentaryMinutes == 120);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_time).getVisibility());
        assertEquals(120, SPUtil.get(screen, "phone", 10086));
        assertEquals("true true", reopened());
        sedentary.performClick();
        StandInWatch.await(() -> watch.received(0xD8).size() == 2);
        assertEquals(0, watch.sedentaryMinutes);
        assertTrue(screen.findViewById(R.id.lin_time).getVisibility() == View.GONE);
        assertEquals(10086, SPUtil.get(screen, "phone", 10086));
        assertEquals("false false", reopened());
    }
}
