// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.entity;

/** One cached ad: its price, its place in the queue and who hears of competing bids. */
public class AdCacheItem {
    private double price;
    private int priceType;
    private int queueIndex;
    private BiddingNotifier biddingNotifier;

    public AdCacheItem(double price, int priceType, BiddingNotifier biddingNotifier) {
        this.price = price;
        this.priceType = priceType;
        this.biddingNotifier = biddingNotifier;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }

    public boolean isBiddingNotifyEnabled() {
        return biddingNotifier != null;
    }

    public BiddingNotifier getBiddingNotifier() {
        return biddingNotifier;
    }
}
