// Stand-in for the Jieli component library (not served by any registry): toasts from any thread.
package com.jieli.component.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {
    private static Context sContext;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToastShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int resId) {
        if (sContext != null) show(sContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shows nothing before init(Context). */
    private static void show(String text, int duration) {
        Context context = sContext;
        if (context == null) return;
        sHandler.post(() -> Toast.makeText(context, text, duration).show());
    }
}
