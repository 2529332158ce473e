package com.bridador.tab.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bridador.tab.LinkedWatch;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.fragment.SportFragment;
import com.bridador.tab.fragment.typemotion.CountdownActivity;
import com.bridador.tab.utils.PreferencesUtils;
import com.google.android.material.tabs.TabLayout;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sport tab and its modes, the countdown that starts the workout on the watch and on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BandApplication.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class SportTabTest {
    @Rule
    public final LinkedWatch link = new LinkedWatch();

    @Test
    public void tabOpensTheModeAskedForWithTheSavedTargetAndItsStartLeadsToTheCountdown() {
        PreferencesUtils.setWalkTime(RuntimeEnvironment.getApplication(), "45");
        PreferencesUtils.SetWalkType(RuntimeEnvironment.getApplication(), 1);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("type_id", 3));
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SportFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = host.get().findViewById(R.id.sport_tablayout);
        assertEquals(6, tabs.getTabCount());
        ViewPager pager = host.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        androidx.fragment.app.Fragment page = host.get().getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint()).findFirst().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45", ((TextView) page.getView().findViewById(R.id.type_title_tv)).getText().toString());
        assertEquals(host.get().getString(R.string.tiem_target),
                ((TextView) page.getView().findViewById(R.id.target_tx)).getText().toString());

        page.getView().findViewById(R.id.runing_walk_start).performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("sport_type"));
    }

    private Intent countdown(String where) {
        CountdownActivity screen = Robolectric.buildActivity(CountdownActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CountdownActivity.class)
                .putExtra("sport_type", "3").putExtra("sport_type1", where)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void countdownStartsTheWatchWorkoutThenTheScreenForWhereThePhoneIs() {
        StandInWatch watch = link.connect();
        Intent china = countdown("中国");
        StandInWatch.await(() -> !watch.received(0xDE).isEmpty());
        assertArrayEquals(new byte[]{(byte) 0xDE, 0x04, 0x01, 0x00, 0x00, 0x03}, watch.received(0xDE).get(0));
        assertEquals(StartMoementActivity.class.getName(), china.getComponent().getClassName());
        assertEquals("3", china.getStringExtra("sport_type"));
        // Elsewhere the Google map screen needs Play services, which this phone lacks: back to the main screen.
        Intent elsewhere = countdown("外国");
        assertEquals(MainActivity.class.getName(), elsewhere.getComponent().getClassName());
    }
}
