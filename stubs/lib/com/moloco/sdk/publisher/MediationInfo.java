// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

/** Names the mediation that creates the ads. */
public class MediationInfo {
    private final String name;

    public MediationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
