// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

/** A full-screen ad: no ad server answers, so a load fails and there is nothing to show. */
abstract class FullscreenAd<L extends InterstitialAdShowListener> implements AdLoad {
    final String adUnitId;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(String bidResponse, AdLoad.Listener listener) {
        listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED,
                destroyed ? "ad destroyed" : "no ad network in this build"));
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    public void show(L listener) {
        listener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR, "ad not loaded"));
    }

    public void destroy() {
        destroyed = true;
    }
}
