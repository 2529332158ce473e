// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.o;

/** Names of the SDK's formats and API calls, for its log. */
public class dn {
    public static class nd {
        public static String nn = "MediaVideo";
        public static String od = "load";
        public static String mn = "start";
        public static String oo = "isAdReady";
        public static String oq = "checkAdStatus";
    }
}
