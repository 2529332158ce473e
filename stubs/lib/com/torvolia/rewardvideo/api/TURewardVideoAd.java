// Stand-in for the ad SDK (com.torvolia): a rewarded video that loads once the SDK is initialised
// and shows a placeholder; "Watch to the end" ends the video and grants the reward, "Close" closes.
package com.torvolia.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.AdError;
import com.torvolia.core.api.TUFullScreenAd;
import com.torvolia.core.api.TUPlaceholder;

public class TURewardVideoAd extends TUFullScreenAd {
    private TURewardVideoListener listener;

    public TURewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(TURewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(AdError error) {
        if (listener == null) return;
        if (error == null) listener.onRewardedVideoAdLoaded(); else listener.onRewardedVideoAdFailed(error);
    }

    public void show(Activity activity) {
        if (!takeReady()) {
            if (listener != null) listener.onRewardedVideoAdPlayFailed(new AdError("4001", "ad not ready"), info);
            return;
        }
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
