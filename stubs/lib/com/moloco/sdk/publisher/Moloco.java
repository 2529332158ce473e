// Stand-in for the Moloco SDK (com.moloco.sdk, not served; the ad service is not rebuilt): only what the Moloco
// adapters call. No ad network answers: loads fail.
package com.moloco.sdk.publisher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class Moloco {
    private static boolean initialized;

    /** Starts the SDK for an app key. */
    public static void initialize(String appKey) {
        initialized = appKey != null && !appKey.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void createInterstitial(MediationInfo mediationInfo, String adUnitId, String watermark,
                                          Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        if (!initialized) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
        } else {
            callback.invoke(new InterstitialAd(adUnitId), null);
        }
    }

    public static void createRewardedInterstitial(MediationInfo mediationInfo, String adUnitId, String watermark,
                                                  Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        if (!initialized) {
            callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
        } else {
            callback.invoke(new RewardedInterstitialAd(adUnitId), null);
        }
    }
}
