package cn.lanbefen.tasksdk.api

import android.app.Activity

/**
 * Social account binding delegate.
 *
 * Starts an Activity-bound binding flow and reports the outcome through the callback.
 */
interface SocialAccountBinder {
    /**
     * Needs an Activity rather than a Context; the outcome arrives through the callback, not a
     * return value.
     */
    fun startBinding(
        activity: Activity,
        request: SocialAccountBindingRequest,
        callback: SocialAccountBindingCallback
    )
}
