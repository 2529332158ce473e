package com.bridador.tab.ui.othr;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.bean.dial.DialList;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.WatchLinkEndpoints;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The dial market lists the server's dials, marks the ones on the watch, and installs one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DialMarketTest {
    @Rule
    public final WatchApp app = new WatchApp();
    private final byte[] face = "face seven".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        Field last = DialMarketActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        app.state.putFlashFile("/WATCH1", new byte[]{1});
        app.state.setCurrentWatch("/WATCH1");
        app.files.addDial("Z9", "watch7", face, 0);
        app.files.addDial("Z9", "watch1", new byte[]{1}, 0);
        app.server.area(WatchLinkEndpoints.class).devices.get("Z9").addProperty("dialCount", "3");
    }

    private DialMarketActivity openMarket() {
        DialMarketActivity market = Robolectric.setupActivity(DialMarketActivity.class);
        StandInWatch.await(() -> market.dialBans != null && market.dialBans.size() == 2 && market.devicedata != null);
        return market;
    }

    private void install(DialMarketActivity market, int position) {
        RecyclerView grid = market.findViewById(R.id.dial_marker_recycler_view);
        WatchApp.item(grid, position).findViewById(R.id.dial_download_states_btn).performClick();
    }

    @Test
    public void installsTheDialAndMakesItCurrent() {
        DialMarketActivity market = openMarket();
        List<DialList> dials = market.dialBans;
        // the one the watch holds (by file name) is marked and listed first
        assertEquals("watch1", dials.get(0).getName());
        assertEquals(1, dials.get(0).getType());
        assertEquals(0, dials.get(1).getType());
        install(market, 1);
        StandInWatch.await(() -> "/WATCH7".equals(app.state.currentWatch));
        assertArrayEquals(face, app.state.getFlashFile("WATCH7"));
        StandInWatch.await(() -> market.dialBans.get(0).getType() == 1 && market.dialBans.get(1).getType() == 1);
    }

    @Test
    public void refusesWhenTheWatchHoldsMoreDialsThanItsTypeAllows() {
        for (int i = 2; i <= 4; i++) app.state.putFlashFile("/WATCH" + (10 + i), new byte[]{1});
        DialMarketActivity market = openMarket();
        install(market, 1);
        StandInWatch.await(() -> app.app.getString(R.string.insufficient_memory_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.state.getFlashFile("WATCH7"));
    }

    @Test
    public void skipsTheDownloadDuringACall() {
        TelephonyManager phone = (TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        DialMarketActivity market = openMarket();
        install(market, 1);
        WatchApp.settle(1500);
        assertNull(app.state.getFlashFile("WATCH7"));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void saysWhenTheWatchMemoryIsFull() {
        app.state.flashSize = 4;
        DialMarketActivity market = openMarket();
        install(market, 1);
        StandInWatch.await(() -> app.app.getString(R.string.insufficient_memory_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.state.getFlashFile("WATCH7"));
        assertEquals("/WATCH1", app.state.currentWatch);
    }
}
