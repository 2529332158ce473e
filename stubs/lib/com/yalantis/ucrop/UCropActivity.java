// Stand-in for uCrop (com.yalantis.ucrop): the crop screen. It cuts the largest centred part of the
// source image that has the asked aspect ratio, scales it down to fit the maximum size, and shows it;
// Done writes it to the destination Uri (PNG for a .png name, else JPEG) and returns that Uri with
// RESULT_OK; Cancel or Back returns RESULT_CANCELED; an image that can't be read or written returns
// UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap cropped;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            cropped = crop(read(in.getParcelableExtra(UCrop.EXTRA_INPUT_URI)),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        } catch (IOException e) {
            fail(e);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> save());
        bar.addView(cancel);
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap read(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No input image");
        }
        try (InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Can't read the image " + source);
            }
            return bitmap;
        }
    }

    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = h;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (w > h * ratio) {
                cw = Math.max(1, Math.round(h * ratio));
            } else {
                ch = Math.max(1, Math.round(w / ratio));
            }
        }
        Bitmap part = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / cw, (float) maxHeight / ch));
        }
        if (scale < 1f) {
            return Bitmap.createScaledBitmap(part, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
        }
        return part;
    }

    private void save() {
        try (OutputStream out = output == null ? null : "file".equals(output.getScheme())
                ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
            if (out == null) {
                throw new IOException("No output for the image");
            }
            boolean png = output.getPath() != null && output.getPath().toLowerCase().endsWith(".png");
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
