package com.bridador.tab.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's ads on the ad SDK stand-in: SDK start, rewarded video, banners, load retries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {
    @org.junit.Before
    public void sdkNotStarted() {
        com.torvolia.core.api.TUSDK.init(RuntimeEnvironment.getApplication(), null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the loader's events in order. */
    static final class Events implements RewardListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onLoaded(String placementId) { seen.add("loaded"); }
        @Override public void onLoadFailed(String placementId, int errorCode, String errorMessage) { seen.add("loadFailed " + errorCode); }
        @Override public void onShown(String placementId, String networkName) { seen.add("shown"); }
        @Override public void onClosed(String placementId, String networkName) { seen.add("closed"); }
        @Override public void onClicked(String placementId, String networkName) { seen.add("clicked"); }
        @Override public void onRewarded(String placementId, String networkName) { seen.add("rewarded"); }
        @Override public void onShowFailed(String placementId, int errorCode, String errorMessage) { seen.add("showFailed"); }
    }

    private static Button button(Dialog dialog, String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return (Button) child;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenWatchedToTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        TopOnAdPool.INSTANCE.init(app);
        TopOnRewardLoader loader = TopOnAdPool.INSTANCE.reward("reward-test");
        Events events = new Events();
        loader.load(events);
        idle();
        assertEquals(List.of("loadFailed 2002"), events.seen);

        new MyKotlinClass().initSdk(app, app);
        loader.load(events);
        idle();
        assertTrue(TopOnAdPool.INSTANCE.isReady("reward-test"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.show(activity, events);
        Dialog video = ShadowDialog.getLatestDialog();
        button(video, "Close").performClick();
        assertEquals(List.of("loadFailed 2002", "loaded", "shown", "closed"), events.seen);

        loader.load(events);
        idle();
        loader.show(activity, events);
        video = ShadowDialog.getLatestDialog();
        button(video, "Watch to the end").performClick();
        button(video, "Close").performClick();
        assertEquals(List.of("loaded", "shown", "rewarded", "closed"), events.seen.subList(4, 8));
        assertFalse(loader.isReady());
    }

    @Test
    public void bannerBinderFillsItsContainerAndRetriesFailedLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerAdBinder banner = new BannerAdBinder(container);
        banner.load();
        idle();
        assertEquals(0, container.getChildCount());

        new MyKotlinClass().initSdk(activity, activity.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, container.getChildCount());
        banner.load();
        idle();
        assertEquals(1, container.getChildCount());

        banner.release();
        assertEquals(0, container.getChildCount());
        new MrecAdBinder(container).load();
        idle();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void loadRetryBacksOffTwoFourEightSecondsThenStops() {
        AdLoadRetry retry = new AdLoadRetry("test", AdLoadRetry.MAX_ATTEMPTS);
        List<Long> fired = new ArrayList<>();
        long start = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            assertTrue(retry.schedule(() -> {
                fired.add(android.os.SystemClock.uptimeMillis() - start);
                return kotlin.Unit.INSTANCE;
            }));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        }
        assertEquals(List.of(2000L, 12000L, 24000L), fired);
        assertFalse(retry.schedule(() -> kotlin.Unit.INSTANCE));
        retry.onSuccess();
        assertTrue(retry.schedule(() -> kotlin.Unit.INSTANCE));
    }
}
