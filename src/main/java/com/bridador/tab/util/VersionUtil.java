package com.bridador.tab.util;

/**
 * Compares dotted version texts ("1.2.10" &gt; "1.2.9").
 */
public class VersionUtil {

    /**
     * Positive when a is newer than b, negative when older, 0 when equal; parts are compared as numbers where
     * both are numbers, else as text, and a missing part counts as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }
}
