package com.bridador.tab.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bridador.tab.R;
import com.bridador.tab.account.AccountManager;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.fragment.MaxSplashActivity;
import com.bridador.tab.tasksdk.TaskSdkHost;
import com.google.android.material.tabs.TabLayout;
import com.szos.watch.host.TaskServer;
import com.szos.watch.host.server.AppServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the app's Application, the launcher's splash, then MainActivity with its six tabs, once. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static TaskServer tasks;
    private AppServer server;

    @BeforeClass
    public static void taskServer() throws Exception {
        tasks = new TaskServer();
        System.setProperty("tasksdk.userBaseUrl", tasks.baseUrl);
    }

    @AfterClass
    public static void closeTaskServer() {
        System.clearProperty("tasksdk.userBaseUrl");
        tasks.close();
    }

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        TaskSdkHost.reset(RuntimeEnvironment.getApplication());
        server.close();
    }

    private static void closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad == null || !ad.isShowing()) return;
        ViewGroup content = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && "Close".contentEquals(((Button) child).getText())) child.performClick();
        }
    }

    @Test
    public void launcherReachesMainActivityWithSixTabsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BandApplication);
        AccountManager.saveToken(app, "signed-in");
        AccountManager.getInstance(app).saveUserId("1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MaxSplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MaxSplashActivity> splashController = Robolectric.buildActivity(MaxSplashActivity.class, launch).setup();
        MaxSplashActivity splash = splashController.get();
        for (int second = 0; second < 10 && shadowOf(splash).peekNextStartedActivity() == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            closeAd();
        }
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = mainController.get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(0, pager.getCurrentItem());
        mainController.destroy();
        splashController.destroy();
    }
}
