package com.bridador.tab.util;

import android.content.Context;

/**
 * Readies the scan kit once, before the first decode of a picked image: it keeps the application
 * context that ScanUtil's decoding runs with.
 */
public final class HmsScanLazyInit {
    private static volatile Context appContext;

    private HmsScanLazyInit() {
    }

    public static void ensureInitialized(Context context) {
        if (appContext == null && context != null) {
            synchronized (HmsScanLazyInit.class) {
                if (appContext == null) appContext = context.getApplicationContext();
            }
        }
    }
}
