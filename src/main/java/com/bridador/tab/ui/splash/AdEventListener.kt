/*
 * Callback set for ad lifecycle events keyed by placement id; every method has an empty default
 * body, so implementers override only the events they need.
 */
package com.bridador.tab.ui.splash

interface AdEventListener {
    fun onAdLoaded(placementId: String, networkName: String = "") {}
    fun onAdLoadFailed(placementId: String, errorCode: Int, errorMessage: String) {}
    fun onAdDisplayed(placementId: String, networkName: String = "") {}
    fun onAdHidden(placementId: String, networkName: String = "") {}
    fun onAdClicked(placementId: String, networkName: String = "") {}
    fun onAdDisplayFailed(placementId: String, errorCode: Int, errorMessage: String) {}
    fun onUserRewarded(placementId: String, networkName: String = "") {}
}
