package com.bridador.tab.camera.activity;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.ui.watch.CustomDailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote camera shoots on the watch's key; the face-background camera hands its photo back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraXActivityTest {

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    private static int photos(CameraXActivity camera) {
        File[] files = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? 0 : files.length;
    }

    @Test
    public void theWatchsCameraKeyTakesAPhoto() {
        ActivityController<CameraXActivity> controller = Robolectric.buildActivity(CameraXActivity.class).setup();
        CameraXActivity camera = controller.get();
        assertTrue(AppContext.takingStates);
        int before = photos(camera);
        LocalBroadcastManager.getInstance(camera).sendBroadcast(new Intent(DeskService.REMOTE_CAMERA));
        shadowOf(camera.getMainLooper()).idle();
        assertEquals(before + 1, photos(camera));
        controller.pause().stop().destroy();
        assertFalse(AppContext.takingStates);
    }

    @Test
    public void theFaceBackgroundPhotoGoesBackToTheCustomFaceScreen() {
        CustomDailActivity.imgage_uri = null;
        ActivityController<CameraXActivityZdy> controller = Robolectric.buildActivity(CameraXActivityZdy.class).setup();
        CameraXActivityZdy camera = controller.get();
        camera.findViewById(R.id.camera_shutter_btn).performClick();
        assertEquals(10, CustomDailActivity.Cnum);
        assertTrue(new File(CustomDailActivity.imgage_uri.getPath()).exists());
        assertTrue(camera.isFinishing());
        controller.pause().stop().destroy();
    }
}
