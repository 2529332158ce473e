package com.bridador.tab.util;

/**
 * Guards against double taps.
 */
public class Utils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastTime;

    /**
     * True when called again within a second of the last call that passed.
     */
    public static synchronized boolean isFastTtime() {
        long now = System.currentTimeMillis();
        if (now - lastTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
