// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

public interface AdLoad {
    interface Listener {
        void onAdLoadFailed(MolocoAdError error);

        void onAdLoadSuccess(MolocoAd ad);
    }

    void load(String bidResponse, Listener listener);

    boolean isLoaded();
}
