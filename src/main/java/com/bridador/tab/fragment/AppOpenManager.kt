/*
 * Shows a splash interstitial ad for MaxSplashActivity, then hands control back to it so it can
 * leave the splash screen. Construction registers an ad listener and starts a load. The ad is
 * shown once it has loaded and the splash activity has reached onStart, whichever happens second.
 * Load failure, video error and ad close all go through navigateMain, which sets the finished flag
 * so goMain is requested from here at most once. Showing the ad cancels the activity's fallback
 * timer.
 */
package com.bridador.tab.fragment

import android.content.Context
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bridador.tab.ui.splash.errorCode
import com.bridador.tab.ui.splash.errorMessage
import com.torvolia.core.api.AdError
import com.torvolia.core.api.TUAdInfo
import com.torvolia.interstitial.api.TUInterstitial
import com.torvolia.interstitial.api.TUInterstitialListener

class AppOpenManager(private var applicationContext: Context) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AppOpenManager"
        private const val AD_UNIT_ID = "YOUR_PLACEMENT_ID"
    }

    /**
     * Set only in onStart when the owner is the splash activity, and cleared in onDestroy; while
     * it is null, a loaded ad waits instead of showing.
     */
    private var cActivity: MaxSplashActivity? = null
    private val splashAd = TUInterstitial(applicationContext, AD_UNIT_ID)
    /**
     * Set by navigateMain or onDestroy; once it is true, no later load or show callback acts.
     */
    private var finished = false

    init {
        splashAd.setAdListener(object : TUInterstitialListener {
            override fun onInterstitialAdLoaded() {
                Log.e(TAG, "splash 加载成功 $cActivity")
                // If onStart has not run yet, the loaded ad is kept, and showAdIfReady shows it
                // when the activity starts.
                if (finished) return
                if (cActivity != null) {
                    showAdIfReady()
                }
            }

            override fun onInterstitialAdLoadFail(adError: AdError?) {
                Log.e(TAG, "splash load fail code=${adError?.errorCode() ?: -1} msg=${adError?.errorMessage() ?: ""}")
                navigateMain()
            }

            override fun onInterstitialAdClicked(adInfo: TUAdInfo) {
            }

            override fun onInterstitialAdShow(adInfo: TUAdInfo) {
                Log.e(TAG, "splash 展示成功")
                // Stops the activity's timeout so it cannot navigate away while the ad is on
                // screen; leaving then waits for the close callback.
                cActivity?.cancelTimer()
            }

            override fun onInterstitialAdClose(adInfo: TUAdInfo) {
                navigateMain()
            }

            override fun onInterstitialAdVideoStart(adInfo: TUAdInfo) {
            }

            override fun onInterstitialAdVideoEnd(adInfo: TUAdInfo) {
            }

            override fun onInterstitialAdVideoError(adError: AdError?) {
                navigateMain()
            }
        })
        splashAd.load()
    }

    private fun navigateMain() {
        if (finished) return
        finished = true
        // Detaching the listener stops late ad callbacks from reaching the activity after
        // navigation.
        splashAd.setAdListener(null)
        cActivity?.goMain()
    }

    private fun showAdIfReady() {
        val activity = cActivity ?: return
        if (finished) return
        if (splashAd.isAdReady) {
            splashAd.show(activity)
        } else {
            // The ad is not ready yet, so a load is requested, and onInterstitialAdLoaded then
            // calls back into this method.
            splashAd.load()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val isSplash = owner is MaxSplashActivity
        Log.e(TAG, "splash onStart $isSplash")
        if (isSplash) {
            cActivity = owner
            showAdIfReady()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Marks the manager finished without calling goMain, since the activity is going away.
        finished = true
        splashAd.setAdListener(null)
        cActivity?.lifecycle?.removeObserver(this)
        cActivity = null
    }
}
