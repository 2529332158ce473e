package com.bridador.tab.ui;

import android.content.Context;

import com.bridador.tab.R;
import com.bridador.tab.Tools.SPUtil;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.view.SwitchView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The crash-report switch is stored and read back by the Application as one value; clearing the cache asks first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class)
public class PrivacyActivityTest {
    /** Crashlytics writes a log line only while collection is on. */
    private static boolean crashlyticsOn(Context context) {
        String probe = "probe " + System.nanoTime();
        FirebaseCrashlytics.getInstance().log(probe);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (probe.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void consentSwitchReachesCrashlyticsAndCacheIsCleared() throws Exception {
        BandApplication app = (BandApplication) RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        SwitchView consent = privacy.findViewById(R.id.msg_message_push_sw);
        assertFalse(consent.isOpened());

        consent.performClick();
        assertEquals("100", SPUtil.get(app, "yinsi", "0"));
        assertTrue(crashlyticsOn(app));
        assertTrue(Robolectric.buildActivity(PrivacyActivity.class).setup().get()
                .<SwitchView>findViewById(R.id.msg_message_push_sw).isOpened());
        consent.performClick();
        assertEquals("0", SPUtil.get(app, "yinsi", "0"));
        assertFalse(crashlyticsOn(app));

        File cached = new File(privacy.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        privacy.findViewById(R.id.delete_info_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(privacy.getSupportFragmentManager().findFragmentByTag("LoadingDialog") != null);
        for (int i = 0; i < 50 && privacy.getSupportFragmentManager().findFragmentByTag("LoadingDialog") != null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(cached.exists());
        assertTrue(privacy.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);
    }
}
