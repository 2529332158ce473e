// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TUMediaVideoEventListener {
    void onMediaVideoAdLoaded();

    void onMediaVideoAdLoadFailed(AdError error);

    void onMediaVideoAdClick(TUAdInfo adInfo);

    void onMediaVideoAdResume(TUAdInfo adInfo);

    void onMediaVideoAdPause(TUAdInfo adInfo);

    void onMediaVideoAdStart(TUAdInfo adInfo);

    void onMediaVideoAdEnd(TUAdInfo adInfo);

    void onMediaVideoAdPlayError(AdError error, TUAdInfo adInfo);

    void onMediaVideoAdSkiped(TUAdInfo adInfo);

    void onMediaVideoAdTapped(TUAdInfo adInfo);

    void onMediaVideoAdProgress(float progress, double duration);
}
