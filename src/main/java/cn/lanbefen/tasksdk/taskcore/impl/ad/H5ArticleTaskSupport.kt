/*
 * Works out how long an article must be browsed, from the link's minDuration query or a fallback,
 * and how many whole seconds have passed since it opened.
 */
package cn.lanbefen.tasksdk.taskcore.impl.ad

import android.net.Uri
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto

/**
 * H5 文章任务支持：浏览时长阈值解析与已浏览时长计算。
 */
internal object H5ArticleTaskSupport {

    const val UNIQUE_NAME_NO_TIMER_H5 = "NoTimerH5"

    /** 接口未返回 link 中的 minDuration 时的兜底时长（秒） */
    const val DEFAULT_DURATION_SEC = 20

    private const val QUERY_MIN_DURATION = "minDuration"

    /** 从文章链接的 minDuration 参数解析时长阈值（秒）；缺失、无效或非正数时返回 null。 */
    fun parseMinDurationFromLink(link: String?): Int? {
        if (link.isNullOrBlank()) return null
        return runCatching {
            // For example, minDuration=30 gives 30, while 0, -5 or abc give null; parse errors are
            // caught and also give null.
            Uri.parse(link).getQueryParameter(QUERY_MIN_DURATION)?.toIntOrNull()?.takeIf { it > 0 }
        }.getOrNull()
    }

    /** 以 startTask 返回 link 中的 minDuration 为准，缺省为 [DEFAULT_DURATION_SEC]。 */
    fun resolveRequiredDurationSec(start: TaskStartDto): Int {
        return parseMinDurationFromLink(start.link) ?: DEFAULT_DURATION_SEC
    }

    fun elapsedBrowseSec(openedAtMs: Long): Int {
        if (openedAtMs <= 0L) return 0
        // Integer division truncates, so 19,999 ms counts as 19 s; a clock set earlier than
        // openedAtMs yields 0 rather than a negative value.
        return ((System.currentTimeMillis() - openedAtMs) / 1000L).toInt().coerceAtLeast(0)
    }
}
