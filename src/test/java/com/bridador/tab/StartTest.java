package com.bridador.tab;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bridador.tab.bluetotohspp.library.SppManager;
import com.bridador.tab.bluetotohspp.library.interfaces.SppEventCallback;
import com.bridador.tab.fragment.HeathlyFragment;
import com.bridador.tab.fragment.MaxSplashActivity;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.ui.MainActivity;
import com.bridador.tab.ui.user.LogingActivity;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.google.android.material.tabs.TabLayout;
import com.szos.watch.host.server.AccountEndpoints;
import com.szos.watch.host.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher (the splash) hands over once, to the main screen (six tabs, health first) when an
 * account is signed in, else to the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /** Starts the launcher as the home screen does and closes its ad: the activity it hands over to. */
    private static Intent launch(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MaxSplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(MaxSplashActivity.class, launch).setup();
        Intent next = null;
        for (int second = 0; second < 6 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) clickClose(ad.getWindow().getDecorView());
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void freshInstallStartsAtSignInAndSigningInReachesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AppServer server = AppServer.start()) {
            server.area(AccountEndpoints.class).register("13800138000", "secret1").firstLogin = false;
            Intent next = launch(app);
            assertEquals(LogingActivity.class.getName(), next.getComponent().getClassName());

            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
            LogingActivity login = Robolectric.buildActivity(LogingActivity.class, next).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();  // the privacy consent
            ((EditText) login.findViewById(R.id.account_edit)).setText("13800138000");
            ((EditText) login.findViewById(R.id.pwd_edit)).setText("secret1");
            login.findViewById(R.id.login_btn).performClick();
            for (int i = 0; i < 400 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            }
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        TaskSdkHost.reset(app);
    }

    @Test
    public void launcherReachesTheMainScreenOnceWithSixTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putStringVal(app, "account", "user_id", "10001");  // signed in earlier
        SharedPrefsUtil.putStringVal(app, "account", "token", "token-10001");
        Intent next = launch(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(6, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof HeathlyFragment && f.isResumed()));
        // MainActivity keeps its link callbacks registered for good; the test lets go of them.
        Field callback = MainActivity.class.getDeclaredField("sppEventCallback");
        callback.setAccessible(true);
        SppManager.getInstance().unregisterSppEventCallback((SppEventCallback) callback.get(main));
        WatchFatFs.getInstance().destroy();
        TaskSdkHost.reset(app);
    }

    private static void clickClose(View view) {
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText())) view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickClose(((ViewGroup) view).getChildAt(i));
        }
    }
}
