package com.bridador.tab.ui.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code (ZXing) as a bitmap, optionally with a logo in its middle.
 */
public class QRCodeUtil {

    /**
     * @param content              the text of the code
     * @param characterSet         e.g. "UTF-8" (null or empty: ZXing's default)
     * @param errorCorrectionLevel "L", "M", "Q" or "H"
     * @param margin               the quiet zone in modules, as text
     * @param colorBlack           colour of the dark modules
     * @param colorWhite           colour of the light modules
     * @param logoBitmap           drawn in the middle, logoPercent of the code's width (null: none)
     * @param blackBitmap          if given, dark modules take its pixels (scaled to the code) instead of colorBlack
     * @return the bitmap, or null when the content is empty or can't be encoded
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrectionLevel, String margin, int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, float logoPercent, Bitmap blackBitmap) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (!TextUtils.isEmpty(characterSet)) hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        if (!TextUtils.isEmpty(errorCorrectionLevel)) hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        Bitmap black = blackBitmap == null ? null : Bitmap.createScaledBitmap(blackBitmap, width, height, false);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? (black != null ? black.getPixel(x, y) : colorBlack) : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
            int logoW = (int) (width * logoPercent);
            int logoH = Math.max(1, logoBitmap.getHeight() * logoW / Math.max(1, logoBitmap.getWidth()));
            Bitmap logo = Bitmap.createScaledBitmap(logoBitmap, Math.max(1, logoW), logoH, true);
            new Canvas(bitmap).drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        }
        return bitmap;
    }
}
