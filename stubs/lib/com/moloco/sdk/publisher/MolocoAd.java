// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

public class MolocoAd {
    private final String adUnitId;
    private final String creativeId;

    public MolocoAd(String adUnitId, String creativeId) {
        this.adUnitId = adUnitId;
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
