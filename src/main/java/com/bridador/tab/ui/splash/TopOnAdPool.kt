package com.bridador.tab.ui.splash

import android.app.Application

/**
 * One rewarded loader per placement, built with the application context so its state lasts.
 */
object TopOnAdPool {
    var app: Application? = null
        private set

    private val rewardLoaders = mutableMapOf<String, TopOnRewardLoader>()

    fun init(application: Application) {
        app = application
    }

    fun reward(placementId: String): TopOnRewardLoader? {
        val application = app ?: return null
        return rewardLoaders.getOrPut(placementId) { TopOnRewardLoader(application, placementId) }
    }

    fun isReady(placementId: String): Boolean = rewardLoaders[placementId]?.isReady() == true

    fun clearAll() {
        rewardLoaders.values.forEach { it.destroy() }
        rewardLoaders.clear()
    }
}
