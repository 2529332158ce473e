/*
 * Wraps one interstitial ad placement: load and show go to the SDK object, and its callbacks
 * become calls on a single replaceable InterstitialListener, each tagged with the placement id. A
 * listener passed to load or show stays in effect for later callbacks until another non-null one
 * is passed or destroy clears it. Call load before show, because show reports a failure instead of
 * showing when no ad is ready.
 */
package com.bridador.tab.ui.splash

import android.app.Activity
import android.content.Context

import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialListener

class TopOnInterstitialLoader(
    appContext: Context,
    val placementId: String,
) {
    private val interstitialAd = TUInterstitial(appContext, placementId)
    private var externalListener: InterstitialListener? = null
    private val interstitialListener = object : TUInterstitialListener {
        override fun onInterstitialAdLoaded() {
            externalListener?.onLoaded(placementId)
        }

        // A null error gives code -1, and a null or empty message falls back to a fixed text, so
        // the listener never receives an empty message.
        override fun onInterstitialAdLoadFail(adError: AdError?) {
            externalListener?.onLoadFailed(
                placementId,
                adError?.let { errorCode(it) } ?: -1,
                adError?.let { errorMessage(it) }.orEmpty().ifEmpty { "TopOn interstitial load failed" },
            )
        }

        override fun onInterstitialAdClicked(adInfo: TUAdInfo?) {
            externalListener?.onClicked(placementId, adInfo?.adNetworkType.orEmpty())
        }

        override fun onInterstitialAdShow(adInfo: TUAdInfo?) {
            externalListener?.onShown(placementId, adInfo?.adNetworkType.orEmpty())
        }

        override fun onInterstitialAdVideoStart(adInfo: TUAdInfo?) = Unit

        override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo?) = Unit

        // Video playback errors are reported as show failures, kept apart from load failures, with
        // the same -1 and fixed-text fallbacks.
        override fun onInterstitialAdVideoError(adError: AdError?) {
            externalListener?.onShowFailed(
                placementId,
                adError?.let { errorCode(it) } ?: -1,
                adError?.let { errorMessage(it) }.orEmpty().ifEmpty { "TopOn interstitial video error" },
            )
        }

        override fun onInterstitialAdClose(adInfo: TUAdInfo?) {
            externalListener?.onClosed(placementId, adInfo?.adNetworkType.orEmpty())
        }
    }

    /**
     * Passing null keeps the previously set listener instead of clearing it; the SDK listener is
     * attached again on every load.
     */
    fun load(listener: InterstitialListener? = null) {
        listener?.let { externalListener = it }
        interstitialAd.setAdListener(interstitialListener)
        interstitialAd.load()
    }

    fun isReady(): Boolean = interstitialAd.isAdReady()

    fun show(activity: Activity, listener: InterstitialListener? = null) {
        listener?.let { externalListener = it }
        // The not-ready case goes to the listener's show-failure callback with code -1 rather than
        // throwing or returning a value.
        if (!interstitialAd.isAdReady()) {
            externalListener?.onShowFailed(placementId, -1, "TopOn interstitial not ready")
            return
        }
        interstitialAd.show(activity)
    }

    /**
     * Detaches the SDK callbacks and drops the listener; a later load attaches the SDK listener
     * again.
     */
    fun destroy() {
        interstitialAd.setAdListener(null)
        externalListener = null
    }
}
