package com.torvolia.core.common.queue;

import com.torvolia.core.api.AdError;
import com.torvolia.core.common.entity.AdCacheItem;
import com.torvolia.core.common.entity.AdSourceInfo;

/**
 * Mutable public record of one source's load attempt: position, source, cached item, error, retry
 * count and load time.
 */
public final class LoadState {

	public static final int STATE_LOADING = 0;
	public static final int STATE_LOADED = 1;

	public int position;
	public AdSourceInfo adSource;
	public AdCacheItem adItem;

	public AdError error;

	public int retryCount = 0;

	public long loadTimeMillis;
}
