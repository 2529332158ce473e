// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.core.common.util;

import com.torvolia.core.common.entity.AdCacheItem;

public class AdPriceUtils {
    public static double getPrice(AdCacheItem item) {
        return item.getPrice();
    }
}
