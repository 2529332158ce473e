package com.bridador.tab.ui;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.bridador.tab.R;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings saves the unit chosen in its dialog and the two switches, and shows them again; its rows open the next screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    @Test
    public void unitAndSwitchesAreSavedAndShownAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView unit = settings.findViewById(R.id.unit_setting_tv);
        assertEquals("Metric", unit.getText().toString());

        settings.findViewById(R.id.unit_setting_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lnch_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Imperial", unit.getText().toString());
        assertEquals(1, PreferencesUtils.getSharedPreferencesIntKey(settings, PreferencesUtils.UNIT_TYPE));

        SwitchView wifi = settings.findViewById(R.id.wifi_download_sw);
        wifi.performClick();
        assertTrue(wifi.isOpened());

        ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("Imperial", ((TextView) again.get().findViewById(R.id.unit_setting_tv)).getText().toString());
        assertTrue(((SwitchView) again.get().findViewById(R.id.wifi_download_sw)).isOpened());
        assertFalse(((SwitchView) again.get().findViewById(R.id.msg_message_push_sw)).isOpened());

        again.get().findViewById(R.id.privacy_rl).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
