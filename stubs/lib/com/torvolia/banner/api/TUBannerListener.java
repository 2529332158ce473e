// Stand-in for the ad SDK (com.torvolia): the banner's callbacks.
package com.torvolia.banner.api;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;

public interface TUBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerShow(TUAdInfo adInfo);

    void onBannerClicked(TUAdInfo adInfo);

    void onBannerClose(TUAdInfo adInfo);
}
