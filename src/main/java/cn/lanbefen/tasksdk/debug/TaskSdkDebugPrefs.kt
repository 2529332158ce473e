/*
 * Saves debug settings in a private preferences file: the log panel switch, its line cap and a
 * task URL override. Every accessor goes through the application context, so any Context can be
 * passed in.
 */
package cn.lanbefen.tasksdk.debug

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.jvm.JvmStatic

/**
 * 调试开关与 URL 覆盖（SharedPreferences）
 */
object TaskSdkDebugPrefs {

    private const val PREF_NAME = "task_sdk_debug"

    private const val KEY_LOG_PANEL_ENABLED = "task_sdk_debug_log_panel_enabled"
    private const val KEY_LOG_PANEL_MAX_LINES = "task_sdk_debug_log_panel_max_lines"
    private const val KEY_TASK_URL_OVERRIDE = "task_sdk_debug_task_url_override"

    private const val DEFAULT_MAX_LINES = 400

    @JvmStatic
    fun isLogPanelEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOG_PANEL_ENABLED, false)

    @JvmStatic
    fun setLogPanelEnabled(context: Context, enabled: Boolean) {
        // With no commit argument, the core-ktx edit block applies the change asynchronously.
        prefs(context).edit { putBoolean(KEY_LOG_PANEL_ENABLED, enabled) }
    }

    @JvmStatic
    fun getLogPanelMaxLines(context: Context): Int =
        prefs(context).getInt(KEY_LOG_PANEL_MAX_LINES, DEFAULT_MAX_LINES).coerceIn(50, 2000)

    @JvmStatic
    fun setLogPanelMaxLines(context: Context, maxLines: Int) {
        prefs(context).edit {
            putInt(KEY_LOG_PANEL_MAX_LINES, maxLines.coerceIn(50, 2000))
        }
    }

    @JvmStatic
    fun readTaskUrlOverride(context: Context): String? =
        prefs(context).getString(KEY_TASK_URL_OVERRIDE, null)?.trim()?.takeIf { it.isNotBlank() }

    @JvmStatic
    fun setTaskUrlOverride(context: Context, url: String?) {
        prefs(context).edit {
            // Null or blank input deletes the key instead of storing it. Other input is trimmed,
            // so "  abc  " is stored as "abc".
            if (url.isNullOrBlank()) {
                remove(KEY_TASK_URL_OVERRIDE)
            } else {
                putString(KEY_TASK_URL_OVERRIDE, url.trim())
            }
        }
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
