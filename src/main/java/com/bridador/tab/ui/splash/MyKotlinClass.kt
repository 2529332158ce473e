package com.bridador.tab.ui.splash

import android.app.Application
import android.content.Context
import com.torvolia.core.api.TUSDK

/** Starts the ad SDK when the app starts (the reward preload follows from the task SDK's warm-up). */
class MyKotlinClass {
    fun initSdk(context: Context, application: Application) {
        TUSDK.init(application, APP_ID, APP_KEY)
    }

    private companion object {
        const val APP_ID = "YOUR_AD_APP_ID"
        const val APP_KEY = "YOUR_AD_APP_KEY"
    }
}
