package com.bridador.tab.fragment;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bridador.tab.R;
import com.bridador.tab.ui.AboutActivity;
import com.bridador.tab.ui.FeedbackActivity;
import com.bridador.tab.ui.SettingActivity;
import com.bridador.tab.ui.user.LogOffActivity;
import com.bridador.tab.ui.user.PersonalDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows open Settings, About, Feedback, the account screen and personal data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeFragmentTest {
    @Test
    public void rowsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        assertEquals("SZOS", ((TextView) me.getView().findViewById(R.id.username)).getText().toString());
        int[] rows = {R.id.setting_rl, R.id.about_rl, R.id.feedback_rl, R.id.user_head_portrait_iv, R.id.personal_data_rl};
        Class<?>[] screens = {SettingActivity.class, AboutActivity.class, FeedbackActivity.class, LogOffActivity.class,
                PersonalDataActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
