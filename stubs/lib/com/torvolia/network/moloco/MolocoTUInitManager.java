// Stand-in for the ad SDK's Moloco init manager (not served): starts the Moloco stand-in.
package com.torvolia.network.moloco;

import android.content.Context;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;

import java.util.HashMap;
import java.util.Map;

/** Starts the Moloco SDK for the Moloco adapters, with the app key from the server extras. */
public class MolocoTUInitManager extends TUInitMediation {
    private static final MolocoTUInitManager INSTANCE = new MolocoTUInitManager();
    private final MediationInfo mediationInfo = new MediationInfo("TU");
    private boolean consent;

    public static MolocoTUInitManager getInstance() {
        return INSTANCE;
    }

    public int getAdapterBridgeVersion() {
        return 1;
    }

    public String getNetworkName() {
        return "Moloco";
    }

    public String getNetworkVersion() {
        return "stand-in";
    }

    public MediationInfo getMediationInfo() {
        return mediationInfo;
    }

    public synchronized void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        if (!Moloco.isInitialized()) {
            Moloco.initialize(getStringFromMap(serverExtras, "app_key"));
        }
        if (Moloco.isInitialized()) {
            callback.onSuccess();
        } else {
            callback.onFail("Moloco: app_key is empty");
        }
    }

    /** Bidding needs the Moloco SDK's bid token, which the stand-in has none of: nothing is sent. */
    public void requestBidInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                               TUBidRequestInfoListener listener, boolean isNative) {
    }

    public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) {
        this.consent = consent;
        return true;
    }

    public Map<String, Object> fillNetworkInfoMap(String creativeId, Map<String, Object> networkInfoMap) {
        Map<String, Object> map = networkInfoMap != null ? networkInfoMap : new HashMap<>();
        if (creativeId != null) {
            map.put("creative_id", creativeId);
        }
        return map;
    }
}
