// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by a registry: an icon for the map,
// loaded from its drawable resource when it is first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            Drawable d = context.getResources().getDrawable(resId, context.getTheme());
            float density = context.getResources().getDisplayMetrics().density;
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (24 * density);
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (24 * density);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
