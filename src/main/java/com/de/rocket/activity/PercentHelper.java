package com.de.rocket.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.de.rocket.R;

/**
 * Sizes the children of a layout as a share of the layout's own size, from the child attributes
 * layout_widthPercent and layout_heightPercent (fractions such as "50%").
 */
public class PercentHelper {

    /** Layout params that carry percent sizes. */
    public interface PercentParams {
        PercentInfo getPercentLayoutInfo();
    }

    /** A child's percent sizes (negative: not set) and the sizes its params had before. */
    public static class PercentInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        int originalWidth;
        int originalHeight;
        boolean adjusted;
    }

    private final ViewGroup host;

    public PercentHelper(ViewGroup host) {
        this.host = host;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Reads the percent attributes of a child; null when it has none. */
    public static PercentInfo createInfo(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentInfo info = new PercentInfo();
        info.widthPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        info.heightPercent = a.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        a.recycle();
        return info.widthPercent < 0 && info.heightPercent < 0 ? null : info;
    }

    /** Reads layout_width/height, letting them be left out when a percent gives the size. */
    public static void loadBaseAttributes(ViewGroup.LayoutParams params, TypedArray a, int widthAttr, int heightAttr) {
        params.width = a.getLayoutDimension(widthAttr, 0);
        params.height = a.getLayoutDimension(heightAttr, 0);
    }

    /** Sets each percent child's params from the size given by the specs. */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentInfo info = infoOf(params);
            if (info == null) continue;
            if (!info.adjusted) {
                info.originalWidth = params.width;
                info.originalHeight = params.height;
                info.adjusted = true;
            }
            if (info.widthPercent >= 0) params.width = Math.round(width * info.widthPercent);
            if (info.heightPercent >= 0) params.height = Math.round(height * info.heightPercent);
        }
    }

    /**
     * After a measure: a child given a percent size that is too small for its content gets its
     * wrap_content back. True when that happened, so the layout measures once more.
     */
    public boolean needsRemeasure() {
        boolean again = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            PercentInfo info = infoOf(params);
            if (info == null || !info.adjusted) continue;
            if (info.widthPercent >= 0 && info.originalWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
            if (info.heightPercent >= 0 && info.originalHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                again = true;
            }
        }
        return again;
    }

    /** After layout: puts back the params that the children had before measure. */
    public void adjustLayout() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            PercentInfo info = infoOf(params);
            if (info == null || !info.adjusted) continue;
            params.width = info.originalWidth;
            params.height = info.originalHeight;
            info.adjusted = false;
        }
    }

    private static PercentInfo infoOf(ViewGroup.LayoutParams params) {
        return params instanceof PercentParams ? ((PercentParams) params).getPercentLayoutInfo() : null;
    }
}
