/*
 * Wraps one rewarded video placement: SDK callbacks become calls on one replaceable RewardListener
 * tagged with the placement id, and a loading flag prevents overlapping load requests. The flag is
 * set by load and cleared only by the load-success and load-failure callbacks and by destroy, so
 * isBusy reports true from a started load until one of those happens. Showing never changes the
 * flag, and show reports a failure through the listener when no ad is ready.
 */
package com.bridador.tab.ui.splash

import android.app.Activity
import android.content.Context

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.rewardvideo.api.TURewardVideoAd
import com.torvolia.rewardvideo.api.TURewardVideoListener

class TopOnRewardLoader(
    appContext: Context,
    val placementId: String,
) {
    private val rewardVideoAd = TURewardVideoAd(appContext, placementId)
    private var externalListener: RewardListener? = null
    private var loading = false

    private val rewardListener = object : TURewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            // Clearing the flag here lets the next load call start a new request.
            loading = false
            externalListener?.onLoaded(placementId)
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            loading = false
            // A null error gives code -1, and a missing or empty message is replaced by a fixed
            // text.
            externalListener?.onLoadFailed(
                placementId,
                adError?.let { errorCode(it) } ?: -1,
                adError?.let { errorMessage(it) }.orEmpty().ifEmpty { "TopOn reward load failed" },
            )
        }

        override fun onRewardedVideoAdPlayStart(adInfo: TUAdInfo?) {
            externalListener?.onShown(placementId, adInfo?.adNetworkType.orEmpty())
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: TUAdInfo?) = Unit

        override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: TUAdInfo?) {
            externalListener?.onShowFailed(
                placementId,
                adError?.let { errorCode(it) } ?: -1,
                adError?.let { errorMessage(it) }.orEmpty().ifEmpty { "TopOn reward play failed" },
            )
        }

        override fun onRewardedVideoAdClosed(adInfo: TUAdInfo?) {
            externalListener?.onClosed(placementId, adInfo?.adNetworkType.orEmpty())
        }

        // The reward arrives as its own callback, separate from close, so the listener cannot
        // infer a reward from the close event alone.
        override fun onReward(adInfo: TUAdInfo?) {
            externalListener?.onRewarded(placementId, adInfo?.adNetworkType.orEmpty())
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: TUAdInfo?) {
            externalListener?.onClicked(placementId, adInfo?.adNetworkType.orEmpty())
        }
    }

    /**
     * Even while a load is in flight, a non-null listener still replaces the current one, so the
     * pending result is delivered to the new listener.
     */
    fun load(listener: RewardListener? = null) {
        listener?.let { externalListener = it }
        // A load already in flight is not restarted
        if (loading) return
        loading = true
        rewardVideoAd.setAdListener(rewardListener)
        rewardVideoAd.load()
    }

    /**
     * Unlike load and show, passing null here clears the listener; the SDK listener is attached
     * again, which restores callbacks after destroy.
     */
    fun setListener(listener: RewardListener?) {
        externalListener = listener
        rewardVideoAd.setAdListener(rewardListener)
    }

    fun isReady(): Boolean = rewardVideoAd.isAdReady()

    fun isBusy(): Boolean = loading

    fun show(activity: Activity, listener: RewardListener? = null) {
        listener?.let { setListener(it) }
        if (!rewardVideoAd.isAdReady()) {
            externalListener?.onShowFailed(placementId, -1, "TopOn reward not ready")
            return
        }
        rewardVideoAd.show(activity)
    }

    /**
     * Resetting the flag means a request still in flight at destroy time does not block a later
     * load.
     */
    fun destroy() {
        loading = false
        rewardVideoAd.setAdListener(null)
        externalListener = null
    }
}
