package com.renvivik;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridador.tab.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renvivik.iface.OnScancodeListenner;

/**
 * Scan screen: shows the camera preview in the SurfaceView {@code scan_preview} of the layout that
 * {@link #getLayoutId()} names, decodes each preview frame with ZXing, and hands the first code
 * found to {@link #onBackCode(String)}, which by default returns it to the caller under
 * {@link #EXTRA_CODE} and closes the screen.
 */
public abstract class ScanCodeActivity extends Activity
        implements OnScancodeListenner, SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_CODE = "code";
    private static final int REQUEST_CAMERA = 1;

    protected Camera camera;
    private SurfaceHolder holder;
    private boolean hasSurface;
    private boolean done;
    private final MultiFormatReader reader = new MultiFormatReader();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
    }

    /** Sets up the preview; subclasses look up their own views after calling it. */
    public void initData() {
        holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void openCamera() {
        if (camera != null || done) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finish();
            return;
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (java.io.IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            onBackCode(result.getText());
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onBackCode(String code) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, code));
        finish();
    }
}
