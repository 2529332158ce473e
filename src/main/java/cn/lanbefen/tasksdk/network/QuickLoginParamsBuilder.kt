/*
 * Builds the quick-login request map from a device id, a login id, an optional version from the
 * supplied lambda, and the default time zone's offset.
 */
package cn.lanbefen.tasksdk.network

import java.util.TimeZone

/** 快捷登录请求参数构造器（纯逻辑，无 Android 依赖） */
internal class QuickLoginParamsBuilder(
    private val versionProvider: () -> String?
) {
    private fun buildTimeZoneOffset(): String {
        // Whole hours only, truncated toward zero (a +5:30 zone gives 5); rawOffset leaves out
        // daylight saving.
        val offsetHours = TimeZone.getDefault().rawOffset / (60 * 60 * 1000)
        return if (offsetHours >= 0) "GMT+$offsetHours" else "GMT$offsetHours"
    }

    fun build(deviceId: String, loginId: String): Map<String, Any> = buildMap {
        put("device", deviceId)
        versionProvider()?.takeIf { it.isNotBlank() }?.let { put("version", it) }
        put("loginId", loginId)
        put("timeZone", buildTimeZoneOffset())
        put("inviteCode", "")
    }
}
