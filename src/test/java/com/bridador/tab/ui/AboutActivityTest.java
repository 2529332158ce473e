package com.bridador.tab.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bridador.tab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About shows the app's version and opens the two text pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {
    @Test
    public void showsVersionAndOpensNoticeAndLegalPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("2.3.11build191", ((TextView) about.findViewById(R.id.version_code_tx)).getText().toString());

        about.findViewById(R.id.movement_healthly_notice).performClick();
        Intent notice = shadowOf(about).getNextStartedActivity();
        assertEquals(SportsHealthyNoticeActivity.class.getName(), notice.getComponent().getClassName());
        about.findViewById(R.id.leal_info_rl).performClick();
        Intent legal = shadowOf(about).getNextStartedActivity();
        assertEquals(LegalInformationActivity.class.getName(), legal.getComponent().getClassName());

        LegalInformationActivity page = Robolectric.buildActivity(LegalInformationActivity.class, legal).setup().get();
        String text = ((TextView) page.findViewById(R.id.foundation_page_text)).getText().toString();
        assertTrue(text.startsWith("This app and the watch firmware"));
    }
}
