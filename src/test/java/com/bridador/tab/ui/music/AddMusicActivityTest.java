package com.bridador.tab.ui.music;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridador.tab.R;
import com.bridador.tab.network.Singletons;
import com.bridador.tab.ui.music.fragment.CloudMusicFragment;
import com.bridador.tab.utils.SharedPrefsUtil;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.AppServer;
import com.szos.watch.host.server.WatchFilesEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** Several songs: the online tab lists the server's songs; a tap fetches one into the app's Music folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddMusicActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        Singletons.reset();
        SharedPrefsUtil.putStringVal(RuntimeEnvironment.getApplication(), "account", "user_id", "u1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theOnlineTabFetchesATappedSong() throws Exception {
        byte[] tune = {1, 2, 3, 4};
        server.area(WatchFilesEndpoints.class).addSong("tune", "Band", tune);
        AddMusicActivity screen = Robolectric.setupActivity(AddMusicActivity.class);
        ViewPager pager = screen.findViewById(R.id.add_music_pager);
        pager.setCurrentItem(1);
        StandInWatch.await(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        Fragment cloud = screen.getSupportFragmentManager().getFragments().get(1);
        assertTrue(cloud instanceof CloudMusicFragment);
        RecyclerView online = cloud.requireView().findViewById(R.id.cloudmusic_rlist);
        StandInWatch.await(() -> online.getAdapter().getItemCount() == 1);
        online.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        online.layout(0, 0, 1080, 1920);
        online.getLayoutManager().findViewByPosition(0).performClick();
        File song = new File(screen.getExternalFilesDir(null), screen.getPackageName() + "/Music/tune.mp3");
        StandInWatch.await(song::exists);
        assertArrayEquals(tune, Files.readAllBytes(song.toPath()));
    }
}
