// Stand-in for the ad SDK's internals (com.torvolia, not served): only what the vendored com.torvolia files use.
package com.torvolia.interstitial.unitgroup.api;

import android.app.Activity;
import android.content.Context;

import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.bridge.TUBaseAdAdapter;
import com.torvolia.core.common.entity.TUCustomLoadListener;

import java.util.Map;

/** Base of a network's adapter: the SDK loads it, then shows it; it reports through the two listeners. */
public abstract class CustomInterstitialAdapter extends TUBaseAdAdapter {
    protected TUCustomLoadListener mLoadListener;
    protected CustomInterstitialEventListener mImpressListener;

    public abstract int baseOnAdapterBridgeVersion();

    public abstract void destory();

    public abstract void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, TUBidRequestInfoListener listener);

    public abstract TUInitMediation getMediationInitManager();

    public abstract Map<String, Object> getNetworkInfoMap();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic);

    public abstract void show(Activity activity);

    public void notifyATLoadFail(String code, String msg) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, msg);
        }
    }
}
