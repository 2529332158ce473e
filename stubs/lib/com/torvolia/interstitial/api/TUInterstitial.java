// Stand-in for the ad SDK (com.torvolia): a full-screen interstitial that loads once the SDK is
// initialised and shows a placeholder with a close button.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUFullScreenAd;
import com.torvolia.core.api.TUPlaceholder;

public class TUInterstitial extends TUFullScreenAd {
    private TUInterstitialListener listener;

    public TUInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(TUInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(AdError error) {
        if (listener == null) return;
        if (error == null) listener.onInterstitialAdLoaded(); else listener.onInterstitialAdLoadFail(error);
    }

    public void show(Activity activity) {
        if (!takeReady()) {
            if (listener != null) listener.onInterstitialAdVideoError(new AdError("4001", "ad not ready"));
            return;
        }
        TUPlaceholder.show(activity, "Ad", null, null, () -> {
            if (listener == null) return;
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
        if (listener != null) {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
        }
    }
}
