// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.no;

import android.util.Log;

/** The SDK's API call log. */
public class on {
    public static void d(String placementId, String format, String api, String action, String extra, String requestId) {
        Log.d("TUApi", placementId + " " + format + " " + api + " " + action + " " + extra + " " + requestId);
    }

    public static void m(String placementId, String format, String api, String result, String extra) {
        Log.d("TUApi", placementId + " " + format + " " + api + " " + result + " " + extra);
    }
}
