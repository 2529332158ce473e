// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api.bridge;

import com.torvolia.core.common.dm.m0;

/** Base of every network adapter; holds the adapter's tracking info. */
public abstract class TUBaseAdAdapter {
    private final m0 trackingInfo = new m0();

    public m0 getTrackingInfo() {
        return trackingInfo;
    }
}
