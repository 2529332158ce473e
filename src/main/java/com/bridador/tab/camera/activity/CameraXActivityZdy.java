package com.bridador.tab.camera.activity;

import android.net.Uri;

import com.bridador.tab.ui.watch.CustomDailActivity;

import java.io.File;

/**
 * The camera for a custom face background: the photo it takes is handed back to CustomDailActivity
 * (imgage_uri, with Cnum = 10), which crops it when it shows again.
 */
public class CameraXActivityZdy extends CameraXActivity {

    @Override
    protected void onPhotoSaved(File file) {
        CustomDailActivity.imgage_uri = Uri.fromFile(file);
        CustomDailActivity.Cnum = 10;
        finish();
    }
}
