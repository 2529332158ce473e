package com.bridador.tab.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridador.tab.network.Singletons;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.bridador.tab.ui.splash.MyKotlinClass;
import com.torvolia.core.api.TUSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher shows the splash ad, or gives up, and goes on to the main screen exactly once (signed in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxSplashActivityTest {
    @Before
    public void signIn() throws Exception {
        Singletons.reset();
        SharedPrefsUtil.putStringVal(RuntimeEnvironment.getApplication(), "account", "user_id", "10001");
    }

    private static Button button(Dialog dialog, String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return (Button) child;
        }
        throw new AssertionError("no button " + text);
    }

    private static void assertWentToMainOnce(MaxSplashActivity splash) {
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdIsShownThenClosedIntoMain() {
        new MyKotlinClass().initSdk(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        ActivityController<MaxSplashActivity> splash = Robolectric.buildActivity(MaxSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        button(ad, "Close").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertWentToMainOnce(splash.get());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedSplashAdGoesToMainAndTheTimeoutDoesNotRepeatIt() {
        TUSDK.init(RuntimeEnvironment.getApplication(), null, null);
        ActivityController<MaxSplashActivity> splash = Robolectric.buildActivity(MaxSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertWentToMainOnce(splash.get());
    }
}
