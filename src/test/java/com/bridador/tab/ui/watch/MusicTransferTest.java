package com.bridador.tab.ui.watch;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.TableProvider;
import com.bridador.tab.WatchApp;
import com.bridador.tab.service.DeskService;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Songs go to the watch's storage, from the server's list or the phone, within the watch's free space. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class MusicTransferTest {
    @Rule
    public final WatchApp app = new WatchApp();

    /** The phone's media store with one song. */
    public static class Media extends TableProvider {
        static String path;

        @Override
        protected Cursor rows() {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
            c.addRow(new Object[]{"Singer-Song.mp3", "Singer", path, 180000, new File(path).length()});
            return c;
        }
    }

    @Test
    public void sendsASongFromTheServersList() throws Exception {
        byte[] tune = new byte[4096];
        tune[7] = 7;
        app.files.addSong("tune", "Band", tune);
        LargeTransferTestActivity screen = Robolectric.setupActivity(LargeTransferTestActivity.class);
        screen.findViewById(R.id.bar_clound).performClick();
        RecyclerView cloud = screen.findViewById(R.id.clound_music_list);
        StandInWatch.await(() -> cloud.getAdapter().getItemCount() == 1);
        WatchApp.item(cloud, 0).performClick();
        screen.findViewById(R.id.add_misic_ibtn).performClick();
        StandInWatch.await(() -> app.state.getSdFile("tune.mp3") != null);
        assertArrayEquals(tune, app.state.getSdFile("tune.mp3"));
    }

    @Test
    public void aSearchAfterTwoVisitsToTheServersListShowsEachSongOnce() {
        app.files.addSong("tune", "Band", new byte[]{1});
        LargeTransferTestActivity screen = Robolectric.setupActivity(LargeTransferTestActivity.class);
        RecyclerView cloud = screen.findViewById(R.id.clound_music_list);
        for (int visit = 0; visit < 2; visit++) {
            Object before = screen.clound_list;
            screen.findViewById(R.id.bar_clound).performClick();
            StandInWatch.await(() -> screen.clound_list != before);
        }
        ((EditText) screen.findViewById(R.id.Search_music_edit)).setText("tune");
        assertEquals(1, cloud.getAdapter().getItemCount());
    }

    @Test
    public void refusesASongTheWatchHasNoRoomFor() throws Exception {
        File song = new File(app.app.getFilesDir(), "Singer-Song.mp3");
        Files.write(song.toPath(), new byte[200 * 1024]);
        Media.path = song.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        LargeTransferTestActivity screen = Robolectric.setupActivity(LargeTransferTestActivity.class);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DeskService.SD_SIZE_UPDATE).putExtra("SDSIZE", "3200"));
        StandInWatch.await(() -> true);
        RecyclerView local = screen.findViewById(R.id.local_music_list);
        StandInWatch.await(() -> local.getAdapter().getItemCount() == 1);
        WatchApp.item(local, 0).performClick();
        screen.findViewById(R.id.add_misic_ibtn).performClick();
        StandInWatch.await(() -> app.app.getString(R.string.lack_pace).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(app.state.getSdFile("Singer-Song.mp3"));
        // with room, the same song goes
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DeskService.SD_SIZE_UPDATE).putExtra("SDSIZE", "20480"));
        StandInWatch.await(() -> true);
        screen.findViewById(R.id.add_misic_ibtn).performClick();
        StandInWatch.await(() -> app.state.getSdFile("Singer-Song.mp3") != null);
        assertEquals(200 * 1024, app.state.getSdFile("Singer-Song.mp3").length);
    }
}
