// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.entity;

/** Tells a bidder of the ad that competes with it, and that ad's price. */
public interface BiddingNotifier {
    void notifyCompetitor(AdCacheItem competitor, double price);
}
