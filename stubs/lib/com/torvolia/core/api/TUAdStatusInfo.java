// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** Whether a placement is loading and whether an ad is ready, with the ad on top of the cache. */
public class TUAdStatusInfo {
    private final boolean loading;
    private final boolean ready;
    private final TUAdInfo topAdInfo;

    public TUAdStatusInfo(boolean loading, boolean ready, TUAdInfo topAdInfo) {
        this.loading = loading;
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        return "TUAdStatusInfo{loading=" + loading + ", ready=" + ready + ", topAdInfo=" + topAdInfo + "}";
    }
}
