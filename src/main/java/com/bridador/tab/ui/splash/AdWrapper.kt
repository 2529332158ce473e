/*
 * Wraps one banner placement. load starts a TopOnBannerLoader fetch, and the result callbacks
 * update isLoaded and loading and then fire onLoaded or onFailed. Failures queue an AdLoadRetry
 * that calls load again. destroy sets released, which load and the loader callbacks check, so late
 * results are ignored.
 */
package com.bridador.tab.ui.splash

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

/** Banner 广告封装：复用 [TopOnBannerLoader] + [AdLoadRetry] */
class AdWrapper(
    context: Context,
    val placementId: String,
) {
    companion object {
        private const val TAG = "AdWrapper"
    }

    private val bannerLoader = TopOnBannerLoader(context.applicationContext, placementId)
    private val retry = AdLoadRetry("wrapper:$placementId")

    private var isLoaded = false
    private var loading = false
    private var released = false

    private var onLoaded: (() -> Unit)? = null
    private var onFailed: (() -> Unit)? = null

    fun setOnLoaded(callback: () -> Unit) { onLoaded = callback }
    fun setOnFailed(callback: () -> Unit) { onFailed = callback }

    /** 是否正在拉新广告（含重试排队） */
    fun isBusy(): Boolean = !released && (loading || retry.hasPending())

    /**
     * 加载 Banner；已加载则直接回调，加载中则跳过。
     */
    fun load() {
        if (released) return
        // Both flags must agree; a loader that is no longer ready forces a new fetch.
        if (isLoaded && bannerLoader.isReady()) {
            onLoaded?.invoke()
            return
        }
        if (loading) {
            Log.i(TAG, "load already in flight placement=$placementId")
            return
        }
        // Set before the async call so that repeat load calls and isBusy see the fetch in flight.
        loading = true
        isLoaded = false
        Log.i(TAG, "load placement=$placementId")
        bannerLoader.load(object : BannerListener {
            override fun onLoaded(placementId: String) {
                // Results arriving after destroy are dropped, so callbacks never reach a released
                // owner.
                if (released) return
                loading = false
                isLoaded = true
                retry.onSuccess()
                onLoaded?.invoke()
            }

            override fun onLoadFailed(placementId: String, errorCode: Int, errorMessage: String) {
                if (released) return
                loading = false
                isLoaded = false
                Log.w(TAG, "load failed placement=$placementId code=$errorCode msg=$errorMessage")
                // onFailed fires on every failure, including ones followed by a retry.
                onFailed?.invoke()
                retry.schedule { if (!released) load() }
            }

            override fun onShown(placementId: String, networkName: String) {}
            override fun onClicked(placementId: String, networkName: String) {}
            override fun onClosed(placementId: String, networkName: String) {}
        })
    }

    fun getView(): View {
        val view = bannerLoader.getBannerView()
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    fun isValid(): Boolean = !released && isLoaded && bannerLoader.isReady()

    fun destroy() {
        released = true
        loading = false
        retry.cancel()
        bannerLoader.destroy()
        isLoaded = false
        onLoaded = null
        onFailed = null
    }
}
