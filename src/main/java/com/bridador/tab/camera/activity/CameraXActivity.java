package com.bridador.tab.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridador.tab.AppContext;
import com.bridador.tab.R;
import com.bridador.tab.service.DeskService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The remote camera: a preview of the phone's back camera; the shutter button, or the watch's camera
 * key (the remote_camera broadcast), takes a photo and saves it as a JPEG in the app's Pictures folder.
 * While it is open, AppContext.takingStates is set so the watch's key doesn't open it again.
 */
public class CameraXActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CameraXActivity";
    protected Camera camera;
    private SurfaceHolder holder;
    private boolean taking;

    private final BroadcastReceiver remoteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DeskService.REMOTE_CAMERA.equals(intent.getAction())) {
                takePhoto();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerax);
        AppContext.takingStates = true;
        SurfaceView preview = findViewById(R.id.camera_preview);
        holder = preview.getHolder();
        holder.addCallback(this);
        findViewById(R.id.camera_shutter_btn).setOnClickListener(v -> takePhoto());
        findViewById(R.id.camera_close_btn).setOnClickListener(v -> finish());
        LocalBroadcastManager.getInstance(this).registerReceiver(remoteReceiver, AppContext.getWatereverBleServiceIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "no camera", e);
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.dials_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        taking = false;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(remoteReceiver);
        AppContext.takingStates = false;
        super.onDestroy();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) camera.stopPreview();
    }

    /** Takes one photo (a second request while one is being taken is dropped). */
    public void takePhoto() {
        if (camera == null || taking) return;
        taking = true;
        camera.takePicture(null, null, (data, cam) -> {
            taking = false;
            File file = savePhoto(data);
            if (file != null) onPhotoSaved(file);
            else Toast.makeText(this, R.string.file_failed_tips, Toast.LENGTH_SHORT).show();
            if (camera != null) {
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {
                    Log.e(TAG, "preview", e);
                }
            }
        });
    }

    /** Writes the JPEG to the app's Pictures folder; null if it can't. */
    protected File savePhoto(byte[] jpeg) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file;
        } catch (IOException e) {
            Log.e(TAG, "save", e);
            return null;
        }
    }

    protected void onPhotoSaved(File file) {
        Toast.makeText(this, getString(R.string.dials_photo_saved, file.getName()), Toast.LENGTH_SHORT).show();
    }
}
