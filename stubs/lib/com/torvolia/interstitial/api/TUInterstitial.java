// Stand-in for the ad SDK (com.torvolia): a full-screen interstitial that loads once the SDK is
// initialised and shows a placeholder with a close button.
package com.torvolia.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUPlaceholder;
import com.torvolia.core.api.TUSDK;

public class TUInterstitial {
    private final TUAdInfo info;
    private TUInterstitialListener listener;
    private boolean ready;
    private boolean loading;

    public TUInterstitial(Context context, String placementId) {
        info = new TUAdInfo(placementId);
    }

    public void setAdListener(TUInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        // A load already under way answers once.
        if (loading) return;
        loading = true;
        TUPlaceholder.post(() -> {
            loading = false;
            AdError error = TUSDK.isInited() ? null : new AdError("2002", "SDK not initialized");
            ready = error == null;
            if (listener == null) return;
            if (error == null) listener.onInterstitialAdLoaded(); else listener.onInterstitialAdLoadFail(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            if (listener != null) listener.onInterstitialAdVideoError(new AdError("4001", "ad not ready"));
            return;
        }
        ready = false;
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
