// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.entity;

/** Hears whether an adapter's load ended with an ad. */
public interface TUCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String code, String msg);
}
