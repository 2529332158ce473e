/*
 * Holds a single process-wide SPPWatchManager in mode 1, created the first time getInstance is
 * called.
 */
package com.bridador.tab.tool.watch;

public class WatchFatFs {
    private final SPPWatchManager mWatchManager;
    private static volatile WatchFatFs mInstance = null;

    private WatchFatFs() {
        mWatchManager = new SPPWatchManager(1);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * instance.
     */
    public static WatchFatFs getInstance() {
        if (mInstance == null) {
            synchronized (WatchFatFs.class) {
                if (mInstance == null) {
                    mInstance = new WatchFatFs();
                }
            }
        }
        return mInstance;
    }

    public SPPWatchManager getWatchManager() {
        return mWatchManager;
    }

    /**
     * Releases the manager and clears the singleton, so the next getInstance builds a new one.
     */
    public void destroy() {
        mWatchManager.release();
        mInstance = null;
    }
}
