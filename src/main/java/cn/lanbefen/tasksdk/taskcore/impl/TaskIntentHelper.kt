/*
 * Builds and launches Android intents for task actions: tagging task URLs with the host app's
 * package, label and version, opening the app's notification settings, opening a web link and
 * sharing plain text. buildTaskUrl feeds openUrl, and each launcher adds FLAG_ACTIVITY_NEW_TASK
 * because callers may pass a non-Activity context.
 */
package cn.lanbefen.tasksdk.taskcore.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ShareCompat
import androidx.core.net.toUri

object TaskIntentHelper {

    /**
     * Adds key=value only when value is non-blank and the original URL has no non-blank value for
     * key; e.g. ?appId=abc keeps abc, while a blank ?appId= gets a second appId appended.
     */
    private fun appendIfMissing(builder: Uri.Builder, original: Uri, key: String, value: String?) {
        if (value.isNullOrBlank()) return
        val existing = original.getQueryParameter(key)
        if (existing.isNullOrBlank()) builder.appendQueryParameter(key, value)
    }

    private fun resolveAppName(context: Context): String? {
        return try {
            // Any failure yields null, so AppName is left off the URL.
            context.packageManager.getApplicationLabel(context.applicationInfo)?.toString()
        } catch (_: Throwable) {
            null
        }
    }

    private fun resolveVersionName(context: Context): String? {
        return try {
            val pm = context.packageManager
            val pkg = context.packageName
            @Suppress("DEPRECATION")
            pm.getPackageInfo(pkg, 0).versionName
        } catch (_: Throwable) {
            null
        }
    }

    fun buildTaskUrl(context: Context, url: String): Uri {
        val original = url.toUri()
        val b = original.buildUpon()
        appendIfMissing(b, original, "appId", context.packageName)
        appendIfMissing(b, original, "AppName", resolveAppName(context))
        appendIfMissing(b, original, "Version", resolveVersionName(context))
        return b.build()
    }

    fun openNotificationSettings(context: Context) {
        // API 26+ opens the per-app notification screen; older versions fall back to the app
        // details page addressed by a package: URI. startActivity is not wrapped here, so a
        // missing handler throws to the caller.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = "package:${context.packageName}".toUri()
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openUrl(context: Context, url: String): Boolean {
        // Only URLs starting with http, in any case, are opened; anything else returns false
        // without launching.
        if (!url.startsWith("http", ignoreCase = true)) return false
        val intent = Intent(Intent.ACTION_VIEW, buildTaskUrl(context, url)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return runCatching {
            context.startActivity(intent)
        }.isSuccess
    }

    fun shareText(context: Context, message: String): Boolean {
        val intent = ShareCompat.IntentBuilder(context)
            .setType("text/plain")
            .setText(message)
            .createChooserIntent()
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Returns false instead of throwing when no app can handle the chooser.
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
