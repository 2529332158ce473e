package com.bridador.tab.ui.zxing.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bridador.tab.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A picture of the watch's bind code comes back to the caller as its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQrActivityTest {
    private Intent pick(Bitmap picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanQrActivity screen = Robolectric.setupActivity(ScanQrActivity.class);
        screen.findViewById(R.id.scan_pick_btn).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void theCodesTextComesBack() throws Exception {
        String code = "BIND:C01122334455:C01122334456";
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        Intent result = pick(qr);
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals(code, result.getStringExtra("result_string"));
    }

    @Test
    public void aPictureWithoutACodeSaysSo() throws Exception {
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(2, pick(blank).getIntExtra("result_type", 0));
    }
}
