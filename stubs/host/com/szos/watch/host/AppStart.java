package com.szos.watch.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.Button;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (Android's, played here by Robolectric). Robolectric creates the
 * Application that the manifest names; this class starts the manifest's launcher activity, follows
 * the activities each one starts, against the replacement app and task servers, while the main thread's clock runs (so timers fire), runs the services
 * they start, prints which activity is on screen with the texts it shows, and writes target/start.png.
 * An account is signed in and the stand-in watch is switched on and paired (its address saved as the app's watch), as after an earlier
 * pairing; a full-screen ad placeholder is closed as its viewer would.
 * Run it with the README's start command.
 */
public class AppStart {
    private static final int MAX_HOPS = 5;
    private static final String APPLICATION = "com.bridador.tab.application.BandApplication";
    static final String USER = "13800000001", PASSWORD = "start-secret";

    /** Robolectric cannot start anything while the manifest's Application is not in the build. */
    @Test
    public void start() throws Exception {
        if (!inBuild(APPLICATION)) {
            System.out.println("[start] stopped: " + APPLICATION + " is not in the build yet (staging.list)");
            return;
        }
        Result result;
        try (com.szos.watch.host.server.AppServer server = com.szos.watch.host.server.AppServer.start();
             TaskServer tasks = new TaskServer()) {
            // TaskSdkHost reads the task server's address from this property (TaskSdkHost.TASK_SERVER_PROPERTY).
            System.setProperty("tasksdk.userBaseUrl", tasks.baseUrl);
            // An account on the app server, signed in below as after an earlier sign-in.
            String userId = server.area(com.szos.watch.host.server.AccountEndpoints.class).register(USER, PASSWORD).userId;
            System.setProperty("start.userId", userId);
            result = new JUnitCore().run(Request.method(Screens.class, "follow"));
        }
        for (Failure failure : result.getFailures()) {
            throw new AssertionError(failure.getMessage(), failure.getException());
        }
    }

    static boolean inBuild(String name) {
        try {
            Class.forName(name, false, AppStart.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The app under Robolectric, from the launcher on. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
    public static class Screens {
        static final String WATCH = "C0:11:22:33:44:55";

        @Test
        public void follow() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[start] application: " + app.getClass().getName());
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            StandInWatch watch = new StandInWatch(WATCH, "Z9 Watch").switchOn();
            watch.bond();
            com.bridador.tab.utils.PreferencesUtils.SetSppMac(app, WATCH);
            com.bridador.tab.account.AccountManager accounts = com.bridador.tab.account.AccountManager.getInstance(app);
            accounts.login(USER, PASSWORD);
            for (int i = 0; i < 100 && com.bridador.tab.account.AccountManager.getToken(app) == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            accounts.saveUserId(System.getProperty("start.userId"));
            System.out.println("[start] signed in: " + USER + ", token " + (com.bridador.tab.account.AccountManager.getToken(app) != null));
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = null;
            for (int hop = 0; intent != null && hop < MAX_HOPS; hop++) {
                String name = intent.getComponent().getClassName();
                if (!inBuild(name)) {
                    System.out.println("[start] stopped: " + name + " is not in the build yet (staging.list)");
                    break;
                }
                shown = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                System.out.println("[start] on screen: " + name);
                intent = null;
                for (int second = 0; second < 10 && intent == null; second++) {
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    runStartedServices(app);
                    closeAd();
                    intent = shadowOf(app).getNextStartedActivity();
                    if (intent != null && intent.getComponent() == null) {
                        // A system screen (settings, a permission or Bluetooth prompt): the host's, not followed.
                        System.out.println("[start] system screen asked: " + intent.getAction());
                        intent = null;
                    }
                }
            }
            for (int second = 0; second < 3; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                runStartedServices(app);
            }
            if (shown == null) {
                return;
            }
            View root = shown.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("[start] " + shown.getClass().getSimpleName() + " shows: " + texts);
            screenshot(root, new File("target/start.png"));
        }
    }

    /** The host creates the services that the app starts. */
    private static void runStartedServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            String name = service.getComponent().getClassName();
            if (!inBuild(name)) {
                System.out.println("[start] service not in the build yet: " + name);
                continue;
            }
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create().startCommand(0, 1);
            System.out.println("[start] service running: " + name);
        }
    }

    /** A full-screen ad placeholder stays until its viewer closes it. */
    private static void closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return;
        List<View> buttons = new ArrayList<>();
        collectButtons(dialog.getWindow().getDecorView(), buttons);
        for (View b : buttons) {
            if ("Close".contentEquals(((Button) b).getText())) {
                System.out.println("[start] ad closed");
                b.performClick();
                return;
            }
        }
    }

    private static void collectButtons(View view, List<View> out) {
        if (view instanceof Button) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectButtons(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + file.getAbsolutePath());
    }
}
