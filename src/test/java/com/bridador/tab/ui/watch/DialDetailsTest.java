package com.bridador.tab.ui.watch;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.bridador.tab.bean.dial.DialList;
import com.google.gson.Gson;
import com.jieli.jl_fatfs.model.FatFile;
import com.szos.watch.host.StandInWatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;

/** A dial's page installs a market dial and puts it in use; a face on the watch is deleted from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class DialDetailsTest {
    @Rule
    public final WatchApp app = new WatchApp();

    @Test
    public void installsAMarketDialAndPutsItInUse() {
        app.state.putFlashFile("/WATCH1", new byte[]{1});
        app.state.setCurrentWatch("/WATCH1");
        DialList dial = new Gson().fromJson(app.files.addDial("Z9", "watch9", new byte[]{9, 9}, 0), DialList.class);
        DialDetailsActivity details = Robolectric.buildActivity(DialDetailsActivity.class,
                new Intent(app.app, DialDetailsActivity.class).putExtra("dialBan", dial)).setup().get();
        StandInWatch.await(() -> details.findViewById(R.id.dial_details_use_btn).isEnabled());
        details.findViewById(R.id.dial_details_use_btn).performClick();
        StandInWatch.await(() -> "/WATCH9".equals(app.state.currentWatch));
    }

    @Test
    public void deletesAFaceOfTheWatch() {
        app.state.putFlashFile("/WATCH1", new byte[]{1});
        app.state.putFlashFile("/WATCH2", new byte[]{2});
        List<FatFile> faces = new ArrayList<>();
        com.bridador.tab.tool.watch.WatchFatFs.getInstance().getWatchManager().listWatchList(new com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> result) {
                faces.addAll(result);
            }

            @Override
            public void onFailed(com.jieli.jl_rcsp.model.base.BaseError error) {
            }
        });
        StandInWatch.await(() -> faces.size() == 2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("patFile", faces.get(1));
        DialDetailsActivity details = Robolectric.buildActivity(DialDetailsActivity.class,
                new Intent(app.app, DialDetailsActivity.class).putExtras(bundle)).setup().get();
        details.findViewById(R.id.dial_details_delete_btn).performClick();
        StandInWatch.await(details::isFinishing);
        assertNull(app.state.getFlashFile("WATCH2"));
    }
}
