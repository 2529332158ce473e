// Stand-in for the ad SDK (com.torvolia): its init entry and debugger screen. Ads load only once the
// SDK is initialised (else they fail with code 2002); they show plain placeholders (TUPlaceholder).
package com.torvolia.core.api;

import android.app.AlertDialog;
import android.content.Context;

public final class TUSDK {
    private static volatile String appId;
    private static volatile String appKey;
    private static volatile Context context;

    private TUSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        TUSDK.appId = appId;
        TUSDK.appKey = appKey;
        TUSDK.context = context.getApplicationContext();
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInited() {
        return appId != null;
    }

    /** The debugger: the SDK's state. */
    public static void showDebuggerUI(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Ad SDK debugger")
                .setMessage(isInited() ? "Initialised, app id " + appId : "Not initialised")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
