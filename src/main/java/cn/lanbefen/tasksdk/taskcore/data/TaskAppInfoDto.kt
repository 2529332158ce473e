/*
 * Holds the app's remote theme map and reads an optional task URL out of it.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.api.TaskServiceConfig

import com.google.gson.annotations.SerializedName

data class TaskAppInfoDto(
    @SerializedName("theme")
    val theme: Map<String, @JvmSuppressWildcards Any?> = emptyMap()
) {
    /**
     * Returns a value only when it is a non-blank String, so a number, a blank string or a missing
     * key yields null.
     */
    private fun Map<String, Any?>.stringValue(key: String): String? =
        (this[key] as? String)?.takeIf(String::isNotBlank)

    val taskUrl: String?
        get() = theme.stringValue("taskUrl")

    /**
     * Log text naming the theme keys and whether remote or override task URLs exist, without
     * printing either URL.
     */
    fun debugTaskUrlSummary(config: TaskServiceConfig): String =
        "themeKeys=${theme.keys.sorted()} remoteTaskUrl=${taskUrl != null} " +
                "overrideTaskUrl=${!config.taskOverUrl.isNullOrBlank()} "
}
