package com.bridador.tab.util;

/**
 * Time stamps for measuring transfers.
 */
public class AppUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
