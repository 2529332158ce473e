// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.o;

import com.torvolia.core.api.AdError;

/** Hears whether a placement's load ended with an ad. */
public interface d {
    void onAdLoaded();

    void onAdLoadFail(AdError error);
}
