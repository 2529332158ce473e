// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener {
    void onAdClicked(MolocoAd ad);

    void onAdHidden(MolocoAd ad);

    void onAdShowFailed(MolocoAdError error);

    void onAdShowSuccess(MolocoAd ad);
}
