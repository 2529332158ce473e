/*
 * Bridges Moloco rewarded interstitial ads into the framework's CustomRewardVideoAdapter. A load
 * reads unit_id and payload from serverExtras and fails early if either is empty. It then
 * initializes the SDK through the MolocoTUInitManager singleton, and createRewardedAd requests an
 * ad object whose callback stores it and loads it with the bid payload. Load outcomes reach
 * notifyATLoadFail or mLoadListener, while show attaches a listener that turns playback, close,
 * click and reward events into mImpressionListener calls. The fields filled during loading are
 * read by show, isAdReady and the getters, so show depends on a prior load; destory clears the ad
 * and listeners.
 */
package com.torvolia.network.moloco;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUBidRequestInfoListener;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoTURewardedVideoAdapter extends CustomRewardVideoAdapter {
    static String logTag = "MolocoTURewardedVideoAdapter";


    /**
     * Set only in the creation callback, so it is null until creation succeeds and again after
     * destory.
     */
    RewardedInterstitialAd rewardedAd;
    Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> createCallback;
    AdLoad.Listener loadListener;
    RewardedInterstitialAdShowListener showListener;

    String unitId;
    String bidPayload;

    /**
     * Starts null; each load success hands the current map to fillNetworkInfoMap and keeps the map
     * it returns.
     */
    Map<String, Object> networkInfoMap;


    @Override
    public int baseOnAdapterBridgeVersion() {
        return MolocoTUInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        if (rewardedAd != null) {
            try {
                // A failing SDK destroy is ignored so the references below are still dropped.
                rewardedAd.destroy();
            } catch (Exception e) {

            }
        }
        rewardedAd = null;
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
        // Needs both a created ad and the SDK's loaded state; an ad that is still loading reports
        // false.
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        unitId = TUInitMediation.getStringFromMap(serverExtras, "unit_id");
        bidPayload = TUInitMediation.getStringFromMap(serverExtras, "payload");
        // The unit id is checked before the payload, so when both are empty only the unit id
        // message is reported and the SDK is never initialized.
        if (TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "Moloco: unit_id is empty");
            return;
        }
        if (TextUtils.isEmpty(bidPayload)) {
            notifyATLoadFail("", "Moloco: bidResponseJson is empty");
            return;
        }
        // Ad creation starts only from onSuccess; onFail passes the init code on as the failure
        // message with an empty error code.
        MolocoTUInitManager.getInstance().initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onFail(String code) {
                notifyATLoadFail("", code);
            }

            @Override
            public void onSuccess() {
                createRewardedAd();
            }
        });
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean consent, boolean isEUTraffic) {
        return MolocoTUInitManager.getInstance().setUserDataConsent(context, consent, isEUTraffic);
    }

    @Override
    public void show(Activity activity) {
        if (rewardedAd != null) {
            // A fresh listener is built on each show call; every callback is skipped while
            // mImpressionListener is null.
            showListener = new RewardedInterstitialAdShowListener() {
                @Override
                public void onAdClicked(MolocoAd molocoAd) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onAdHidden(MolocoAd molocoAd) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdClosed();
                    }

                }

                @Override
                public void onAdShowFailed(MolocoAdError molocoAdError) {
                    if (mImpressionListener != null) {
                        // The SDK error code becomes a string through concatenation with an empty
                        // string.
                        mImpressionListener.onRewardedVideoAdPlayFailed(molocoAdError.getErrorType().getErrorCode() + "", molocoAdError.getDescription());
                    }
                }

                @Override
                public void onAdShowSuccess(MolocoAd molocoAd) {
                    // Play start is reported from show success, because onRewardedVideoStarted
                    // below is left empty.
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }

                }

                @Override
                public void onRewardedVideoCompleted(MolocoAd molocoAd) {
                    if (mImpressionListener != null) {
                        // Completion maps to play end; the reward itself is reported separately,
                        // from onUserRewarded.
                        mImpressionListener.onRewardedVideoAdPlayEnd();
                    }

                }

                @Override
                @Deprecated
                public void onRewardedVideoStarted(MolocoAd molocoAd) {

                }

                @Override
                public void onUserRewarded(MolocoAd molocoAd) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onReward();
                    }
                }
            };
            // Exceptions thrown by show are reported as play failures with an empty code.
            try {
                rewardedAd.show(showListener);
            } catch (Exception e) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("", e.getMessage());
                }
            }
        } else {
            if (mImpressionListener != null) {
                // Reached when show runs before any ad was created or after destory.
                mImpressionListener.onRewardedVideoAdPlayFailed("", "Moloco: RewardedInterstitialAd is null");
            }
        }
    }


    private void createRewardedAd() {
        createCallback = new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(RewardedInterstitialAd ad, MolocoAdError.AdCreateError createError) {

                if (ad == null) {
                    // A null ad fails the load with a fixed message, and no load is attempted.
                    notifyATLoadFail("", "Moloco: reward ad is null");
                    // The Kotlin Function2 type requires a Unit result, so every path returns
                    // Unit.INSTANCE.
                    return kotlin.Unit.INSTANCE;
                }
                // Kept before loading so isAdReady and show use this instance once loading
                // succeeds.
                rewardedAd = ad;


                loadListener = new AdLoad.Listener() {
                    @Override
                    public void onAdLoadFailed(MolocoAdError molocoAdError) {
                        notifyATLoadFail(molocoAdError.getErrorType().getErrorCode() + "", molocoAdError.getDescription());
                    }

                    @Override
                    public void onAdLoadSuccess(MolocoAd molocoAd) {
                        // The loaded ad's creative id goes to fillNetworkInfoMap before the
                        // framework hears of the success.
                        networkInfoMap = MolocoTUInitManager.getInstance().fillNetworkInfoMap(molocoAd.getCreativeId(), networkInfoMap);

                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded();
                        }

                    }
                };


                // Only exceptions thrown during the load call are caught here; failures reported
                // later come back through onAdLoadFailed.
                try {
                    rewardedAd.load(bidPayload, loadListener);
                } catch (Exception e) {
                    notifyATLoadFail("", "Moloco " + "loadRewardVideo error: " + e.getMessage());
                }
                return kotlin.Unit.INSTANCE;
            }
        };

        try {
            // The created ad, or its absence, arrives through createCallback; an exception thrown
            // by this request is reported as a load failure.
            Moloco.createRewardedInterstitial(MolocoTUInitManager.getInstance().getMediationInfo(), unitId, "", createCallback);

        } catch (Exception e) {
            notifyATLoadFail("", "Moloco " + "createRewardedInterstitial error: " + e.getMessage());
        }


    }
}
