// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.mediavideo.api;

import android.content.Context;

import com.torvolia.core.api.TUAdRevenueListener;
import com.torvolia.core.common.dm.d;
import com.torvolia.mediavideo.api.videoadplayer.TUVideoAdPlayer;

/** One loaded media video ad, played in the app's player. */
public class MediaVideoAd {
    private TUMediaVideoEventListener eventListener;
    private TUAdRevenueListener revenueListener;

    public MediaVideoAd(Context context, String placementId, d adCache, TUVideoAdPlayer player, String adSourceId) {
    }

    public void setMediaVideoEventListener(TUMediaVideoEventListener eventListener, TUAdRevenueListener revenueListener) {
        this.eventListener = eventListener;
        this.revenueListener = revenueListener;
    }
}
