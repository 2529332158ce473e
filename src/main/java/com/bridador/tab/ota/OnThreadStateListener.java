package com.bridador.tab.ota;

/**
 * @Description: Thread life cycle listener
 */
public interface OnThreadStateListener {
    /**
     * Thread start callback
     */
    public void onStart(long threadId, String threadName);

    /**
     * Thread end callback
     */
    public void onEnd(long threadId, String threadName);
}
