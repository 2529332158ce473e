// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

public class RewardedInterstitialAd extends FullscreenAd<RewardedInterstitialAdShowListener> {
    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }
}
