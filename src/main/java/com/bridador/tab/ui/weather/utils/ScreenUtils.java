package com.bridador.tab.ui.weather.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and density, read once at start.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics.density + 0.5f);
    }
}
