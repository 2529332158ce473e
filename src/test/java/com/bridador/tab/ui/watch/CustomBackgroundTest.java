package com.bridador.tab.ui.watch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bridador.tab.R;
import com.bridador.tab.WatchApp;
import com.szos.watch.host.StandInWatch;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A picked photo, cropped to the watch's screen, becomes the background of the face in use; the watch log is pulled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class CustomBackgroundTest {
    @Rule
    public final WatchApp app = new WatchApp();

    @Test
    public void aPickedPhotoBecomesTheFacesBackground() {
        app.state.putFlashFile("/WATCH1", new byte[]{1});
        app.state.setCurrentWatch("/WATCH1");
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        CustomDailActivity custom = Robolectric.setupActivity(CustomDailActivity.class);
        shadowOf(custom.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        custom.findViewById(R.id.photo_album_btn).performClick();
        shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropRequest = shadowOf(custom).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        WatchApp.clickText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        ShadowActivity cropped = shadowOf(crop);
        shadowOf(custom).receiveResult(cropRequest, cropped.getResultCode(), cropped.getResultIntent());
        StandInWatch.await(() -> app.state.getBackground("/WATCH1") != null);
        String background = app.state.getBackground("/WATCH1");
        assertNotNull(app.state.getFlashFile(background));
        assertEquals("/WATCH1", app.state.currentWatch);
    }

    @Test
    public void pullsTheWatchLog() throws Exception {
        app.state.putFlashFile("XZOSLOG.TXT", "boot ok".getBytes(StandardCharsets.UTF_8));
        CustomDailActivity custom = Robolectric.setupActivity(CustomDailActivity.class);
        custom.findViewById(R.id.fat_size_tx).performClick();
        File log = new File(custom.getExternalFilesDir(null), custom.getPackageName() + "/logfile/log.txt");
        StandInWatch.await(log::exists);
        assertEquals("boot ok", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
