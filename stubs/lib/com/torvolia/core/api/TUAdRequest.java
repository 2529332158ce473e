// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

import com.torvolia.core.basead.adx.api.TUAdxBidFloorInfo;

/** Options for one load request. */
public class TUAdRequest {
    TUAdxBidFloorInfo bidFloorInfo;

    public static class Builder {
        private final TUAdRequest request = new TUAdRequest();

        public Builder setTUAdxBidFloorInfo(TUAdxBidFloorInfo info) {
            request.bidFloorInfo = info;
            return this;
        }

        public TUAdRequest build() {
            return request;
        }
    }
}
