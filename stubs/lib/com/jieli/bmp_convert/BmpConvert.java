// Stand-in for the Jieli image converter (bmp_convert, not served by any registry): re-encodes an image file as
// a 24-bit BMP at the given output path, the form the watch takes for backgrounds (the vendor's own
// watch format is not rebuilt). Results arrive on the main thread through
// OnConvertListener.onStop(ConvertResult, String).
package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BmpConvert {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    public void bitmapConvert(String inPath, String outPath, OnConvertListener listener) {
        handler.post(() -> {
            if (released) return;
            listener.onStart(inPath);
            Bitmap bitmap = inPath == null ? null : BitmapFactory.decodeFile(inPath);
            boolean ok = bitmap != null && outPath != null && writeBmp(bitmap, outPath);
            listener.onStop(new ConvertResult(ok, outPath), outPath);
        });
    }

    public void release() {
        released = true;
    }

    private static boolean writeBmp(Bitmap bitmap, String path) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowSize = (w * 3 + 3) & ~3;
        int imageSize = rowSize * h;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            byte[] header = new byte[54];
            header[0] = 'B';
            header[1] = 'M';
            putInt(header, 2, 54 + imageSize);
            putInt(header, 10, 54);
            putInt(header, 14, 40);
            putInt(header, 18, w);
            putInt(header, 22, h);
            header[26] = 1;
            header[28] = 24;
            putInt(header, 34, imageSize);
            out.write(header);
            int[] pixels = new int[w];
            byte[] row = new byte[rowSize];
            for (int y = h - 1; y >= 0; y--) {
                bitmap.getPixels(pixels, 0, w, 0, y, w, 1);
                for (int x = 0; x < w; x++) {
                    row[x * 3] = (byte) pixels[x];
                    row[x * 3 + 1] = (byte) (pixels[x] >> 8);
                    row[x * 3 + 2] = (byte) (pixels[x] >> 16);
                }
                out.write(row);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
