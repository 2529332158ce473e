// Stand-in for the Jieli OTA SDK (jl_bt_ota, not served by any registry): its log, written to logcat.
package com.jieli.jl_bt_ota.util;

import android.content.Context;
import android.util.Log;

public final class JL_Log {
    private static boolean sLog = true;

    private JL_Log() {
    }

    public static void setLog(boolean isLog) {
        sLog = isLog;
    }

    /** The real SDK can also keep a log file; here everything goes to logcat. */
    public static void setIsSaveLogFile(Context context, boolean isSave) {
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
