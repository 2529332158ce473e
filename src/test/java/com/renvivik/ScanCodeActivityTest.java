package com.renvivik;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;

import com.bridador.tab.ui.MyScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen decodes a QR code from the camera's preview frames and returns its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanCodeActivityTest {
    @Test
    public void previewFrameWithQrCodeReturnsItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyScanActivity activity = Robolectric.buildActivity(MyScanActivity.class).setup().get();
        Camera camera = activity.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        BitMatrix qr = new QRCodeWriter().encode("AA:BB:CC:DD:EE:FF", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (qr.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(activity.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("AA:BB:CC:DD:EE:FF", shadowOf(activity).getResultIntent().getStringExtra(ScanCodeActivity.EXTRA_CODE));
    }
}
