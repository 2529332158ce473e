// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayFailed(String code, String msg);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onReward();
}
