// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.util;

import com.torvolia.core.common.entity.AdCacheItem;

/** Orders cached ads: the higher price first. */
public class AdPriorityComparator {
    public static int compare(AdCacheItem a, AdCacheItem b) {
        return Double.compare(AdPriceUtils.getPrice(b), AdPriceUtils.getPrice(a));
    }
}
