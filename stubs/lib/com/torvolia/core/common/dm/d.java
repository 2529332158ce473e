// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.dm;

/** A cached ad with its adapter's tracking info. */
public class d {
    private final m0 trackingInfo;

    public d(m0 trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public m0 dn() {
        return trackingInfo;
    }
}
