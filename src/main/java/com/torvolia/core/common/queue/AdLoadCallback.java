/*
 * Declares how a loader reports results: unit-level calls carry the unit id and adapter with
 * received ads, a cached item and result, or a LoadState on error, while source-level calls report
 * an adapter ready, a source loaded, or a failure message.
 */
package com.torvolia.core.common.queue;

import com.torvolia.core.api.BaseAd;
import com.torvolia.core.api.bridge.TUBaseAdAdapter;
import com.torvolia.core.common.entity.AdCacheItem;
import com.torvolia.core.common.entity.AdLoadResult;
import com.torvolia.core.common.entity.AdSourceInfo;

public interface AdLoadCallback {

	/**
	 * Varargs, so one call may deliver zero or more ads.
	 */
	public void onAdsReceived(String unitId, TUBaseAdAdapter adapter, BaseAd... ads);

	public void onAdLoadError(String unitId, TUBaseAdAdapter adapter, LoadState state);

	public void onAdLoadedWithAdapter(String unitId, TUBaseAdAdapter adapter, AdCacheItem item, AdLoadResult result);

	public void onAdAdapterReady(AdSourceInfo source, TUBaseAdAdapter adapter);

	public void onAdLoaded(AdSourceInfo source);

	public void onAdapterError(TUBaseAdAdapter adapter, String msg);

	public void onAdFailed(String msg);
}
