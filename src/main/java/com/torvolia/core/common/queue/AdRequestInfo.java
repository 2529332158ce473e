package com.torvolia.core.common.queue;

import android.content.Context;

import com.torvolia.core.common.entity.AdEventListener;
import com.torvolia.core.common.entity.AdSourceInfo;
import com.torvolia.core.config.AdConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Mutable public fields for one ad request: listener, context held directly and weakly, extras,
 * config, placement type and id, source and request id.
 */
public final class AdRequestInfo {

	public AdEventListener adListener;
	public Context  context;
	public WeakReference<Context> contextRef;
	public Map<String, Object> extras;

	public AdConfig adConfig;

	public int placementType;
	public AdSourceInfo adRequest;
	public String placementId;
	public String requestId;
}
