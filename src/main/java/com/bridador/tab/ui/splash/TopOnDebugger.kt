package com.bridador.tab.ui.splash

import android.app.Activity
import com.torvolia.core.api.TUSDK

/** The ad SDK's debugger screen. */
object TopOnDebugger {
    @JvmStatic
    fun showDebuggerUi(activity: Activity) {
        TUSDK.showDebuggerUI(activity)
    }
}
