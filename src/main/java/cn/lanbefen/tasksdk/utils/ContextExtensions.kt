/*
 * Starts intents from any Context, unwrapping ContextWrapper layers to find a hosting Activity and
 * otherwise launching in a new task.
 */
package cn.lanbefen.tasksdk.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

internal fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }

        current = current.baseContext
    }

    return null
}

internal fun Context.startActivitySafely(intent: Intent): Boolean {
    // Any thrown exception, such as no activity matching the intent, makes this return false
    // instead of propagating.
    return runCatching {
        val activity = findActivity()

        if (activity != null) {
            activity.startActivity(intent)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        true
    }.getOrDefault(false)
}
