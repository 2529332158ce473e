package com.bridador.tab.ui.splash

import android.content.Context
import android.view.View
import com.torvolia.banner.api.TUBannerListener
import com.torvolia.banner.api.TUBannerView
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo

/** Wraps one banner placement's SDK view and forwards its callbacks to a [BannerListener]. */
class TopOnBannerLoader(
    context: Context,
    val placementId: String,
) {
    private val bannerView = TUBannerView(context).apply { setPlacementId(placementId) }

    fun load(listener: BannerListener) {
        bannerView.setBannerAdListener(object : TUBannerListener {
            override fun onBannerLoaded() = listener.onLoaded(placementId)

            override fun onBannerFailed(adError: AdError?) = listener.onLoadFailed(
                placementId,
                adError?.let { errorCode(it) } ?: -1,
                adError?.let { errorMessage(it) }.orEmpty().ifEmpty { "TopOn banner load failed" },
            )

            override fun onBannerShow(adInfo: TUAdInfo?) = listener.onShown(placementId, adInfo?.adNetworkType.orEmpty())

            override fun onBannerClicked(adInfo: TUAdInfo?) = listener.onClicked(placementId, adInfo?.adNetworkType.orEmpty())

            override fun onBannerClose(adInfo: TUAdInfo?) = listener.onClosed(placementId, adInfo?.adNetworkType.orEmpty())
        })
        bannerView.loadAd()
    }

    fun isReady(): Boolean = bannerView.isLoaded

    fun getBannerView(): View = bannerView

    fun destroy() {
        bannerView.destroy()
    }
}
