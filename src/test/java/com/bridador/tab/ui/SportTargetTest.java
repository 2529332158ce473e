package com.bridador.tab.ui;

import android.app.Application;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout target kinds, saved where the sport pages and the live workout read them; sport settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportTargetTest {
    private static void enter(android.app.Activity screen, String value) {
        ((EditText) screen.findViewById(R.id.target_value_edit)).setText(value);
        screen.findViewById(R.id.target_save_btn).performClick();
    }

    @Test
    public void timeTargetIsSavedAsMinutesOfTypeOne() {
        SettingTimeActivity screen = Robolectric.setupActivity(SettingTimeActivity.class);
        enter(screen, "045");
        assertEquals("45", PreferencesUtils.getSharedPreferencesStringKey(screen, PreferencesUtils.WALK_TIME));
        assertEquals(1, PreferencesUtils.getSharedPreferencesIntKey(screen, PreferencesUtils.WALK_SPROT_TYPE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void calorieTargetReplacesTheTimeTargetAndZeroIsNotSaved() {
        SettingTimeActivity time = Robolectric.setupActivity(SettingTimeActivity.class);
        enter(time, "30");
        SettingCaloreActivity kcal = Robolectric.setupActivity(SettingCaloreActivity.class);
        enter(kcal, "0");
        assertFalse(kcal.isFinishing());
        assertEquals(1, PreferencesUtils.getSharedPreferencesIntKey(kcal, PreferencesUtils.WALK_SPROT_TYPE));
        enter(kcal, "300");
        assertEquals("300", PreferencesUtils.getSharedPreferencesStringKey(kcal, PreferencesUtils.WALK_CALORIES));
        assertEquals(2, PreferencesUtils.getSharedPreferencesIntKey(kcal, PreferencesUtils.WALK_SPROT_TYPE));
        assertTrue(kcal.isFinishing());
    }

    @Test
    public void soundPromptSwitchIsSavedUnderBothKeysThePagesRead() {
        MotionSettingActivity screen = Robolectric.setupActivity(MotionSettingActivity.class);
        ((CompoundButton) screen.findViewById(R.id.motion_sound_switch)).setChecked(true);
        assertTrue(PreferencesUtils.getSharedPreferencesBooleanKey(screen, PreferencesUtils.SOUL_STATES));
        assertEquals("true", SPUtil.get(screen, "run_miusec", "false"));
        screen.findViewById(R.id.motion_terms_tx).performClick();
        assertEquals(MotionexplanationActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
