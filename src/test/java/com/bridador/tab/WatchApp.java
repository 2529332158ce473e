package com.bridador.tab;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.network.Singletons;
import com.bridador.tab.tool.watch.WatchFatFs;
import com.bridador.tab.utils.PreferencesUtils;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.jieli.component.utils.ToastUtil;
import com.jieli.jl_rcsp.impl.WatchState;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.WatchFilesEndpoints;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule for the watch's file jobs: a signed-in user, the replacement server, an empty stand-in watch
 * (WatchState) linked over SppManager with the watch manager listening.
 */
public class WatchApp extends ExternalResource {
    public final LinkedWatch link = new LinkedWatch();
    public AppServer server;
    public WatchFilesEndpoints files;
    public WatchState state;
    public Application app;
    public StandInWatch watch;

    @Override
    protected void before() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        state = WatchState.reset();
        server = startServer();
        files = server.area(WatchFilesEndpoints.class);
        Singletons.reset();
        ToastUtil.init(app);
        SharedPrefsUtil.putStringVal(app, "account", "user_id", "u1");
        PreferencesUtils.SetOTaVersion(app, "Z9.1.2");
        PreferencesUtils.SetWatchInfo(app, "240*280.1");
        link.before();
        WatchFatFs.getInstance();
        watch = link.connect();
        StandInWatch.await(() -> WatchFatFs.getInstance().getWatchManager().getTargetDevice() != null);
    }

    /** The server's ports may still be held by another test run on this machine for a moment: try again. */
    private static AppServer startServer() throws InterruptedException {
        for (int attempt = 0; ; attempt++) {
            try {
                return AppServer.start();
            } catch (IllegalStateException e) {
                if (attempt == 20) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        server.close();
        WatchFatFs.getInstance().destroy();
        link.after();
    }

    /** Lets the main looper and the background work run for a while (to see that something does not happen). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        StandInWatch.await(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the view under root that shows exactly this text. */
    public static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    /** Lays the list out and gives the view of the item at position. */
    public static View item(RecyclerView list, int position) {
        View[] found = new View[1];
        StandInWatch.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            found[0] = list.getLayoutManager().findViewByPosition(position);
            return found[0] != null;
        });
        return found[0];
    }
}
