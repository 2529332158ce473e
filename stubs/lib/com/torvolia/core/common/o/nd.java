// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.o;

import android.os.Handler;
import android.os.Looper;

import com.torvolia.core.api.TUSDK;

import java.util.Map;

/** The SDK's core: its init values (from TUSDK.init) and the main thread that callbacks run on. */
public class nd {
    private static final nd INSTANCE = new nd();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static nd m() {
        return INSTANCE;
    }

    /** Runs the callback on the main thread. */
    public static void m(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** The SDK reports an entered scenario to its server, which the stand-in has none of. */
    public void d(String placementId, String scenarioId, String format, Map<String, Object> extra) {
    }

    public Object dd() {
        return TUSDK.getContext();
    }

    public String mo() {
        return TUSDK.getAppId();
    }

    public String mq() {
        return TUSDK.getAppKey();
    }
}
