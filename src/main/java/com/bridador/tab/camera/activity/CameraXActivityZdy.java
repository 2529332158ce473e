package com.bridador.tab.camera.activity;

import android.net.Uri;

import com.bridador.tab.ui.watch.CustomDailActivity;

import java.io.File;

/**
 * The camera for a custom watch face background: one photo, handed back to CustomDailActivity
 * through imgage_uri and Cnum, which its onResume reads.
 */
public class CameraXActivityZdy extends CameraXActivity {
    @Override
    protected void onPhotoSaved(File file) {
        CustomDailActivity.imgage_uri = Uri.fromFile(file);
        CustomDailActivity.Cnum = 10;
        finish();
    }
}
