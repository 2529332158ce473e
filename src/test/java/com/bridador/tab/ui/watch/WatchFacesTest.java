package com.bridador.tab.ui.watch;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;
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


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The faces on the watch, listed with the one in use marked, deleted on a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class WatchFacesTest {
    @Rule
    public final WatchApp app = new WatchApp();

    private TestExtFlashActivity openFaces(int count) {
        for (int i = 1; i <= count; i++) app.state.putFlashFile("/WATCH" + i, new byte[]{(byte) i});
        app.state.putFlashFile("CALL.TXT", new byte[]{0});
        app.state.setCurrentWatch("/WATCH2");
        TestExtFlashActivity faces = Robolectric.setupActivity(TestExtFlashActivity.class);
        RecyclerView list = faces.findViewById(R.id.rv_test_ext_flash_file_list);
        StandInWatch.await(() -> list.getAdapter().getItemCount() == count);
        return faces;
    }

    @Test
    public void listsTheFacesAndDeletesOneOnLongPress() {
        TestExtFlashActivity faces = openFaces(3);
        RecyclerView list = faces.findViewById(R.id.rv_test_ext_flash_file_list);
        View current = WatchApp.item(list, 1);
        assertEquals(View.VISIBLE, current.findViewById(R.id.fat_file_selected_iv).getVisibility());
        assertEquals(View.INVISIBLE, WatchApp.item(list, 0).findViewById(R.id.fat_file_selected_iv).getVisibility());
        WatchApp.item(list, 0).performLongClick();
        StandInWatch.await(() -> faces.getSupportFragmentManager().getFragments().size() > 0);
        // the confirmation's right button deletes
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) faces.getSupportFragmentManager().getFragments().get(0);
        WatchApp.clickText(dialog.requireView(), faces.getString(R.string.confirm));
        StandInWatch.await(() -> app.state.getFlashFile("WATCH1") == null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aCancelledDeleteLeavesThatFaceWhenAnotherIsDeleted() {
        TestExtFlashActivity faces = openFaces(3);
        RecyclerView list = faces.findViewById(R.id.rv_test_ext_flash_file_list);
        WatchApp.item(list, 0).performLongClick();
        StandInWatch.await(() -> faces.getSupportFragmentManager().getFragments().size() > 0);
        ((DialogFragment) faces.getSupportFragmentManager().getFragments().get(0)).requireDialog().cancel();
        StandInWatch.await(() -> faces.getSupportFragmentManager().getFragments().isEmpty());
        WatchApp.item(list, 2).performLongClick();
        StandInWatch.await(() -> faces.getSupportFragmentManager().getFragments().size() > 0);
        DialogFragment dialog = (DialogFragment) faces.getSupportFragmentManager().getFragments().get(0);
        WatchApp.clickText(dialog.requireView(), faces.getString(R.string.confirm));
        StandInWatch.await(() -> app.state.getFlashFile("WATCH3") == null);
        assertNotNull(app.state.getFlashFile("WATCH1"));
    }

    @Test
    public void keepsTwoFaces() {
        TestExtFlashActivity faces = openFaces(2);
        RecyclerView list = faces.findViewById(R.id.rv_test_ext_flash_file_list);
        WatchApp.item(list, 0).performLongClick();
        WatchApp.settle(300);
        assertEquals(0, faces.getSupportFragmentManager().getFragments().size());
        assertNotNull(app.state.getFlashFile("WATCH1"));
    }
}
