/*
 * Keeps one rewarded placement preloaded through TopOnAdPool and relays its events to a single
 * optional AdEventListener. rewardBridge is the listener handed to the loader. On each load
 * failure it schedules a backoff retry. After a close or a show failure it starts a fresh load
 * with the retry counter reset. Load, close and show-failure events also notify TaskSdkHost. Calls
 * that need the loader quietly do nothing until init has been given an Application.
 */
package com.bridador.tab.ui.splash

import android.app.Activity
import android.app.Application
import android.util.Log

import com.bridador.tab.tasksdk.TaskSdkHost

/**
 * TopOn 激励广告预加载入口：初始化广告池、预拉 reward、加载失败自动重试，
 * 并把广告事件转发给 [AdEventListener]。
 */
object AdPreLoadView {
    private const val TAG = "AdPreLoadView"

    /** 激励/领取位：三方 placement id。 */
    private const val rewardPlacementId = "YOUR_REWARD_PLACEMENT_ID"

    /**
     * Setting null is ignored, and a non-null value initializes the pool; reads come straight from
     * TopOnAdPool.
     */
    var app: Application?
        get() = TopOnAdPool.app
        set(value) {
            if (value != null) TopOnAdPool.init(value)
        }

    fun init(application: Application) {
        TopOnAdPool.init(application)
    }

    private val rewardRetry = AdLoadRetry("reward")
    /**
     * Only one external listener is held, so setting a new one replaces the previous one.
     */
    private var rewardListener: AdEventListener? = null

    private val rewardBridge = object : RewardListener {
        override fun onLoaded(placementId: String) {
            rewardRetry.onSuccess()
            Log.i(TAG, "reward loaded placement=$placementId → notify Gift")
            rewardListener?.onAdLoaded(placementId, "")
            notifyGiftRewardState()
        }

        override fun onLoadFailed(placementId: String, errorCode: Int, errorMessage: String) {
            Log.w(TAG, "reward load failed code=$errorCode → notify Gift")
            rewardListener?.onAdLoadFailed(placementId, errorCode, errorMessage)
            notifyGiftRewardState()
            // The retry calls with false; because AdLoadRetry clears pending before firing, the
            // hasPending check below does not block it.
            rewardRetry.schedule { ensureRewardLoaded(false) }
        }

        override fun onShown(placementId: String, networkName: String) {
            rewardListener?.onAdDisplayed(placementId, networkName)
        }

        override fun onClosed(placementId: String, networkName: String) {
            rewardListener?.onAdHidden(placementId, networkName)
            notifyGiftRewardState()
            // 立即拉下一个；失败时 onLoadFailed → schedule 指数退避
            ensureRewardLoaded(true)
        }

        override fun onClicked(placementId: String, networkName: String) {
            rewardListener?.onAdClicked(placementId, networkName)
        }

        override fun onRewarded(placementId: String, networkName: String) {
            rewardListener?.onUserRewarded(placementId, networkName)
        }

        override fun onShowFailed(placementId: String, errorCode: Int, errorMessage: String) {
            rewardListener?.onAdDisplayFailed(placementId, errorCode, errorMessage)
            notifyGiftRewardState()
            // 补一次新的加载
            ensureRewardLoaded(true)
        }
    }

    /**
     * 初始化 TopOn 并预拉激励广告。
     */
    fun loadAdView(application: Application) {
        init(application)
        Log.i(TAG, "loadAdView preload reward only")
        ensureRewardLoaded(true)
    }

    fun ensureRewardLoaded() {
        ensureRewardLoaded(false)
    }

    /**
     * resetRetry true means a fresh start (after a close, a show failure or a preload). It zeroes
     * the retry counter instead of respecting a pending backoff.
     */
    fun ensureRewardLoaded(resetRetry: Boolean = false) {
        val loader = rewardLoader() ?: run {
            Log.w(TAG, "ensureRewardLoaded skipped, pool not initialized")
            return
        }
        loader.setListener(rewardBridge)
        // Already loaded, so there is nothing to fetch; a reset call also clears the retry state.
        if (loader.isReady()) {
            if (resetRetry) rewardRetry.onSuccess()
            return
        }
        if (resetRetry) {
            rewardRetry.reset()
        } else {
            // A non-reset call never preempts a queued backoff or an in-flight load.
            if (rewardRetry.hasPending() || loader.isBusy()) {
                Log.i(TAG, "reward busy or retry pending, skip placement=$rewardPlacementId")
                return
            }
        }
        // Reached on the reset path, where a pending retry was just cancelled but a load may still
        // be running.
        if (loader.isBusy()) {
            Log.i(TAG, "reward load in flight, skip placement=$rewardPlacementId")
            return
        }
        Log.i(TAG, "load reward placement=$rewardPlacementId")
        loader.load(rewardBridge)
    }

    fun isRewardReady(): Boolean = TopOnAdPool.isReady(rewardPlacementId)

    /**
     * A listener attached late still receives onAdLoaded if an ad is already ready, so it never
     * misses a completed load.
     */
    fun setRewardListener(listener: AdEventListener?) {
        rewardListener = listener
        val loader = rewardLoader() ?: return
        loader.setListener(rewardBridge)
        if (loader.isReady() && listener != null) {
            listener.onAdLoaded(loader.placementId, "")
        }
    }

    fun rewardLoader(): TopOnRewardLoader? {
        // Null until the pool has an Application.
        if (TopOnAdPool.app == null) return null
        return TopOnAdPool.reward(rewardPlacementId)
    }

    fun showReward(activity: Activity) {
        rewardLoader()?.show(activity, rewardBridge)
    }

    fun onDestroyView(isExit: Boolean = false) {
        // Only a full exit tears down; otherwise the preloaded ad and the listener survive the
        // view.
        if (isExit) {
            rewardListener = null
            rewardRetry.cancel()
            TopOnAdPool.clearAll()
        }
    }

    fun ensureAdLoaded(tag: String) {
        // The tag-based entry points accept either the RewardView alias or the placement id; other
        // tags are ignored, or report false.
        if (tag == "RewardView" || tag == rewardPlacementId) {
            ensureRewardLoaded()
        }
    }

    fun isLoadedAd(tag: String): Boolean {
        if (tag != "RewardView" && tag != rewardPlacementId) return false
        return isRewardReady()
    }

    fun addAdListener(tag: String, listener: AdEventListener) {
        if (tag == "RewardView" || tag == rewardPlacementId) {
            setRewardListener(listener)
        }
    }

    fun removeAdListener(tag: String) {
        if (tag == "RewardView" || tag == rewardPlacementId) {
            rewardListener = null
        }
    }

    // ========================== Gift 枢纽交互 ==========================

    /** 通知 Gift 刷新激励广告状态；失败只记日志。 */
    private fun notifyGiftRewardState() {
        // runCatching keeps a failure in TaskSdkHost from breaking the ad callback that triggered
        // it.
        runCatching { TaskSdkHost.notifyRewardDisplayState() }
            .onFailure { Log.w(TAG, "notify Gift reward state failed", it) }
    }
}
