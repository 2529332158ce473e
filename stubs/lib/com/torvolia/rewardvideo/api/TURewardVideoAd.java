// Stand-in for the ad SDK (com.torvolia): a rewarded video that loads once the SDK is initialised
// and shows a placeholder; "Watch to the end" ends the video and grants the reward, "Close" closes.
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUAdInfo;
import com.torvolia.core.api.TUPlaceholder;
import com.torvolia.core.api.TUSDK;

public class TURewardVideoAd {
    private final TUAdInfo info;
    private TURewardVideoListener listener;
    private boolean ready;
    private boolean loading;

    public TURewardVideoAd(Context context, String placementId) {
        info = new TUAdInfo(placementId);
    }

    public void setAdListener(TURewardVideoListener listener) {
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
            if (error == null) listener.onRewardedVideoAdLoaded(); else listener.onRewardedVideoAdFailed(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready"), info);
            return;
        }
        ready = false;
        TUPlaceholder.show(activity, "Rewarded video", "Watch to the end", () -> {
            if (listener == null) return;
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        }, () -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
    }
}
