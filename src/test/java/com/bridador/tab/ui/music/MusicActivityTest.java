package com.bridador.tab.ui.music;

import android.app.Application;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The watch's music storage, browsed, a song deleted, the storage formatted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class MusicActivityTest {
    @Rule
    public final WatchApp app = new WatchApp();

    @Test
    public void deletesATickedSongThenFormats() {
        app.state.putSdFile("a.mp3", new byte[]{1});
        app.state.putSdFile("b.mp3", new byte[]{2});
        MusicActivity music = Robolectric.setupActivity(MusicActivity.class);
        RecyclerView list = music.findViewById(R.id.music_recyclerview);
        StandInWatch.await(() -> list.getAdapter().getItemCount() >= 2);
        WatchApp.item(list, 0).findViewById(R.id.music_cbx).performClick();
        music.findViewById(R.id.delet_music_rbtn).performClick();
        StandInWatch.await(() -> app.state.getSdFile("a.mp3") == null);
        assertNotNull(app.state.getSdFile("b.mp3"));
        music.findViewById(R.id.formet_sd_btn).performClick();
        StandInWatch.await(() -> app.state.listSd("").isEmpty());
        assertNull(app.state.getSdFile("b.mp3"));
        assertTrue(app.state.sdFree() == app.state.sdSize);
    }

    @Test
    public void tickSurvivesRebind() {
        app.state.putSdFile("a.mp3", new byte[]{1});
        app.state.putSdFile("b.mp3", new byte[]{2});
        MusicActivity music = Robolectric.setupActivity(MusicActivity.class);
        RecyclerView list = music.findViewById(R.id.music_recyclerview);
        StandInWatch.await(() -> list.getAdapter().getItemCount() >= 2);
        WatchApp.item(list, 0).findViewById(R.id.music_cbx).performClick();
        list.getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) WatchApp.item(list, 0).findViewById(R.id.music_cbx)).isChecked());
        assertFalse(((CheckBox) WatchApp.item(list, 1).findViewById(R.id.music_cbx)).isChecked());
    }
}
