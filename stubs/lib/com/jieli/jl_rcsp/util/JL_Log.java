// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): its log, written to logcat.
package com.jieli.jl_rcsp.util;

import android.content.Context;
import android.util.Log;

public final class JL_Log {
    private static boolean sLog = true;

    private JL_Log() {
    }

    /** isSaveFile is kept by the real SDK for its own log file; here everything goes to logcat. */
    public static void configureLog(Context context, boolean isLog, boolean isSaveFile) {
        sLog = isLog;
    }

    public static void d(String tag, String msg) {
        if (sLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sLog) Log.e(tag, String.valueOf(msg));
    }
}
