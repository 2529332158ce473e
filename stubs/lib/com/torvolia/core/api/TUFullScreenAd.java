// Stand-in for the ad SDK (com.torvolia): what its interstitial and rewarded video share: a load that
// answers on the main thread once (ready when the SDK is initialised), and the ready flag that show uses.
package com.torvolia.core.api;

public abstract class TUFullScreenAd {
    protected final TUAdInfo info;
    private boolean ready;
    private boolean loading;

    protected TUFullScreenAd(String placementId) {
        info = new TUAdInfo(placementId);
    }

    /** The load's answer, on the main thread: error is null when the ad is ready. */
    protected abstract void onLoaded(AdError error);

    public void load() {
        // A load already under way answers once.
        if (loading) return;
        loading = true;
        TUPlaceholder.post(() -> {
            loading = false;
            AdError error = TUSDK.isInited() ? null : new AdError("2002", "SDK not initialized");
            ready = error == null;
            onLoaded(error);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Takes the loaded ad for one showing: false when none is ready. */
    protected boolean takeReady() {
        boolean was = ready;
        ready = false;
        return was;
    }
}
