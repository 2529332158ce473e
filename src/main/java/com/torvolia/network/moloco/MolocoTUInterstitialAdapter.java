/*
 * Bridges Moloco interstitial ads into the framework's CustomInterstitialAdapter. A load first
 * checks the unit id and bid payload taken from serverExtras. It then initializes the SDK through
 * the shared MolocoTUInitManager singleton, and on success createInterstitial asks Moloco for an
 * ad object whose callback loads it with the payload. Load results go to notifyATLoadFail or
 * mLoadListener. The ad, unit id, payload and network info written during loading are what show,
 * isAdReady and the getters read, so show depends on a prior load, and destory resets them.
 */
package com.torvolia.network.moloco;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoTUInterstitialAdapter extends CustomInterstitialAdapter {
    static String logTag = "MolocoTUInterstitialAdapter";

    /**
     * Assigned only inside the creation callback, so it stays null until Moloco creates the ad and
     * again after destory; isAdReady and show both test it.
     */
    InterstitialAd interstitialAd;
    /**
     * The callback and listeners are held in fields, keeping a reference to each until destory
     * clears them.
     */
    Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> createCallback;
    AdLoad.Listener loadListener;
    InterstitialAdShowListener showListener;

    String unitId;
    String bidPayload;

    /**
     * Null until the first successful load; each load success passes the old map to
     * fillNetworkInfoMap and stores what it returns.
     */
    Map<String, Object> networkInfoMap;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return MolocoTUInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Exception e) {

            }
        }
        interstitialAd = null;
        createCallback = null;
        loadListener = null;
        showListener = null;
    }


    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, TUBidRequestInfoListener tuBidRequestInfoListener) {
        MolocoTUInitManager.getInstance().requestBidInfo(context, serverExtras, localExtras, tuBidRequestInfoListener, false);
    }


    @Override
    public TUInitMediation getMediationInitManager() {
        return MolocoTUInitManager.getInstance();
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
    }

    @Override
    public String getNetworkName() {
        return MolocoTUInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return MolocoTUInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // A created ad that has not finished loading, or whose load failed, gives false.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        unitId = TUInitMediation.getStringFromMap(serverExtras, "unit_id");
        bidPayload = TUInitMediation.getStringFromMap(serverExtras, "payload");
        // Each empty value fails the load right away, before any SDK initialization; the unit id
        // is checked first, so if both are empty only its message is reported.
        if (TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "Moloco: unit_id is empty");
            return;
        }
        if (TextUtils.isEmpty(bidPayload)) {
            notifyATLoadFail("", "Moloco: bidResponseJson is empty");
            return;
        }
        // An init failure forwards its code as the failure message with an empty error code; only
        // a successful init goes on to create the ad.
        MolocoTUInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onFail(String code) {
                notifyATLoadFail("", code);
            }

            @Override
            public void onSuccess() {
                createInterstitial();
            }
        });
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) {
        return MolocoTUInitManager.getInstance().setUserDataConsent(context, consent, isEUTraffic);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
            // Built anew on each show call; clicked, hidden, failed and shown events map to the
            // clicked, close, video error and show callbacks, each skipped while mImpressListener
            // is null.
            showListener = new InterstitialAdShowListener() {
                @Override
                public void onAdClicked(MolocoAd molocoAd) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdHidden(MolocoAd molocoAd) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdShowFailed(MolocoAdError molocoAdError) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError(molocoAdError.getErrorType().getErrorCode() + "", molocoAdError.getDescription());
                    }
                }

                @Override
                public void onAdShowSuccess(MolocoAd molocoAd) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }
            };
            // An exception from show is reported as a video error with an empty code and the
            // exception message.
            try {
                interstitialAd.show(showListener);
            } catch (Exception e) {
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdVideoError("", e.getMessage());
                }
            }
        } else {
            // Calling show before a successful create lands here and reports an error instead of
            // showing nothing.
            if (mImpressListener != null) {
                mImpressListener.onInterstitialAdVideoError("", "Moloco: InterstitialAd is null");
            }
        }

    }


    private void createInterstitial() {
        createCallback = new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd ad, MolocoAdError.AdCreateError createError) {
                // A null ad ends the load with a fixed failure message.
                if (ad == null) {
                    notifyATLoadFail("", "Moloco: interstitial ad is null");
                    // Java code implementing a Kotlin Function2 that returns Unit must return
                    // Unit.INSTANCE.
                    return kotlin.Unit.INSTANCE;
                }
                // Stored before load is called, so isAdReady can see it become loaded once loading
                // succeeds.
                interstitialAd = ad;

                loadListener = new AdLoad.Listener() {
                    @Override
                    public void onAdLoadFailed(MolocoAdError molocoAdError) {
                        notifyATLoadFail(molocoAdError.getErrorType().getErrorCode() + "", molocoAdError.getDescription());
                    }

                    @Override
                    public void onAdLoadSuccess(MolocoAd molocoAd) {
                        networkInfoMap = MolocoTUInitManager.getInstance().fillNetworkInfoMap(molocoAd.getCreativeId(), networkInfoMap);

                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }
                    }
                };

                // Exceptions thrown synchronously by load become load failures; errors reported
                // later arrive through onAdLoadFailed.
                try {
                    interstitialAd.load(bidPayload, loadListener);

                } catch (Exception e) {
                    notifyATLoadFail("", "Moloco " + "loadInters error: " + e.getMessage());
                }

                return kotlin.Unit.INSTANCE;
            }
        };
        try {
            // The outcome of creation arrives through createCallback; only an exception thrown by
            // this call itself is handled here.
            Moloco.createInterstitial(MolocoTUInitManager.getInstance().getMediationInfo(), unitId, "", createCallback);
        } catch (Exception e) {
            notifyATLoadFail("", "Moloco " + "createInterstitial error: " + e.getMessage());
        }

    }
}
