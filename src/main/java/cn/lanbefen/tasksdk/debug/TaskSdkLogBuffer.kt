/*
 * Keeps the most recent formatted log lines in memory and pushes each new line to registered
 * listeners. Lines are added and trimmed under one lock. Listeners are called outside that lock,
 * and an exception from any listener is swallowed.
 */
package cn.lanbefen.tasksdk.debug

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.collections.ArrayDeque

/**
 * SDK 日志环形缓冲区
 */
object TaskSdkLogBuffer {

    private val lines = ArrayDeque<String>()
    private val lock = Any()

    @Volatile
    private var maxLines: Int = 400

    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    fun append(level: Char, tag: String, message: String) {
        // SimpleDateFormat keeps internal state, so formatting is serialized on the formatter. A
        // line looks like "12:03:04.567 [D] Tag: msg".
        val line = synchronized(timeFormat) { "${timeFormat.format(Date())} [$level] $tag: $message" }
        synchronized(lock) {
            lines.addLast(line)
            trimLocked()
        }
        listeners.forEach { runCatching { it(line) } }
    }

    fun clear() {
        synchronized(lock) { lines.clear() }
        // Listeners receive the marker string __cleared__ in place of a log line.
        listeners.forEach { runCatching { it("__cleared__") } }
    }

    fun configureMaxLines(max: Int) {
        // Trims while holding the lock, like append.
        maxLines = max.coerceIn(50, 2000)
        synchronized(lock) { trimLocked() }
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    fun snapshot(): List<String> = synchronized(lock) { lines.toList() }

    private fun trimLocked() {
        // Lines are removed from the front, so the oldest go first.
        while (lines.size > maxLines) {
            lines.removeFirst()
        }
    }
}
