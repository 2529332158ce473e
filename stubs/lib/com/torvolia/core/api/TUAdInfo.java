// Stand-in for the ad SDK (com.torvolia): what an ad event tells about the ad shown.
package com.torvolia.core.api;

public class TUAdInfo {
    private final String placementId;

    public TUAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The stand-in's ads come from no network; it names itself. */
    public String getAdNetworkType() {
        return "standin";
    }
}
