package com.bridador.tab.ui.music;

import android.app.Application;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.ui.record.RecordActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jieli.jl_filebrowse.bean.FileStruct;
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
import static org.junit.Assert.assertFalse;

/** The watch's recordings are listed from its REC folder and fetched to the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class RecordingsTest {
    @Rule
    public final WatchApp app = new WatchApp();

    @Test
    public void fetchesARecording() throws Exception {
        byte[] voice = {82, 73, 70, 70, 1, 2, 3};
        app.state.putSdFile("REC/REC0001.WAV", voice);
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recyclerview);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StandInWatch.await(() -> rows.getData().size() == 1 && "REC0001.WAV".equals(((FileStruct) rows.getData().get(0)).getName()));
        WatchApp.item(list, 0).findViewById(R.id.record_download_btn).performClick();
        File local = new File(Environment.getExternalStorageDirectory(), "Download/REC/REC0001.WAV");
        StandInWatch.await(() -> local.length() == voice.length);
        assertArrayEquals(voice, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aFailedFetchLeavesNoEmptyRecording() {
        app.state.putSdFile("REC/REC0001.WAV", new byte[]{1});
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        RecyclerView list = records.findViewById(R.id.record_recyclerview);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StandInWatch.await(() -> rows.getData().size() == 1 && "REC0001.WAV".equals(((FileStruct) rows.getData().get(0)).getName()));
        app.state.removeSd("REC/REC0001.WAV");
        WatchApp.item(list, 0).findViewById(R.id.record_download_btn).performClick();
        StandInWatch.await(() -> records.getString(R.string.file_failed_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/REC/REC0001.WAV").exists());
    }
}
