// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.api;

/** Receives a network's bid request info; the host that asks for bids is not part of the stand-in. */
public interface TUBidRequestInfoListener {
}
