package com.bridador.tab.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.service.DeskService;
import com.bridador.tab.ui.BaseActivity;
import com.jieli.component.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Remote camera: the camera's preview, a shutter button, and the watch's shutter (DeskService's
 * remote_camera broadcast) take a photo, saved as a JPEG under the app's Pictures folder.
 */
public class CameraXActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CameraXActivity";
    private Camera camera;
    private boolean taking;

    private final BroadcastReceiver remoteShutter = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takePhoto();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerax);
        ((SurfaceView) findViewById(R.id.camera_preview)).getHolder().addCallback(this);
        findViewById(R.id.camera_shutter_btn).setOnClickListener(v -> takePhoto());
        findViewById(R.id.camera_close_btn).setOnClickListener(v -> finish());
        LocalBroadcastManager.getInstance(this).registerReceiver(remoteShutter, new IntentFilter(DeskService.REMOTE_CAMERA));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.takingStates = true;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera", e);
        }
        if (camera == null) {
            ToastUtil.showToastShort(getString(R.string.dials_no_camera));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.takingStates = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(remoteShutter);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    void takePhoto() {
        if (camera == null || taking) return;
        taking = true;
        camera.takePicture(null, null, (data, cam) -> {
            taking = false;
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                Log.e(TAG, "save", e);
                return;
            }
            cam.startPreview();
            onPhotoSaved(file);
        });
    }

    /** The photo is on disk; the remote camera stays open for the next one. */
    protected void onPhotoSaved(File file) {
        ToastUtil.showToastShort(getString(R.string.dials_photo_saved, file.getName()));
    }
}
