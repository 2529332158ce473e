package com.bridador.tab.ui.splash

/** A rewarded placement's events, as the loaders pass them on. */
interface RewardListener {
    fun onLoaded(placementId: String)
    fun onLoadFailed(placementId: String, errorCode: Int, errorMessage: String)
    fun onShown(placementId: String, networkName: String)
    fun onClosed(placementId: String, networkName: String)
    fun onClicked(placementId: String, networkName: String)
    fun onRewarded(placementId: String, networkName: String)
    fun onShowFailed(placementId: String, errorCode: Int, errorMessage: String)
}

/** An interstitial placement's events. */
interface InterstitialListener {
    fun onLoaded(placementId: String)
    fun onLoadFailed(placementId: String, errorCode: Int, errorMessage: String)
    fun onClicked(placementId: String, networkName: String)
    fun onShown(placementId: String, networkName: String)
    fun onShowFailed(placementId: String, errorCode: Int, errorMessage: String)
    fun onClosed(placementId: String, networkName: String)
}

/** A banner placement's events. */
interface BannerListener {
    fun onLoaded(placementId: String)
    fun onLoadFailed(placementId: String, errorCode: Int, errorMessage: String)
    fun onShown(placementId: String, networkName: String)
    fun onClicked(placementId: String, networkName: String)
    fun onClosed(placementId: String, networkName: String)
}
