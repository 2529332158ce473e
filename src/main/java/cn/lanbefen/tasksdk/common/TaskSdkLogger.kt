/*
 * Sends SDK log calls to logcat and to the in-memory panel buffer. init stores the application
 * context and reads the debuggable flag. Until init runs, only errors reach logcat and nothing
 * reaches the buffer. Each call checks the saved panel switch again before it appends.
 */
package cn.lanbefen.tasksdk.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import cn.lanbefen.tasksdk.debug.TaskSdkDebugPrefs
import cn.lanbefen.tasksdk.debug.TaskSdkLogBuffer

/**
 * 任务SDK统一日志工具
 *
 * - 控制台日志：仅 debuggable 应用输出
 * - 日志面板：持久开关打开后记录
 */
object TaskSdkLogger {

    @Volatile
    private var logcatEnabled: Boolean = false

    @Volatile
    private var appContext: Context? = null

    fun init(context: Context?) {
        appContext = context?.applicationContext
        // FLAG_DEBUGGABLE controls logcat output for every level except E. A null context leaves
        // this false.
        logcatEnabled = context?.applicationInfo?.isDebuggableApp() == true
        context?.applicationContext?.let { appCtx ->
            if (TaskSdkDebugPrefs.isLogPanelEnabled(appCtx)) {
                // The line cap is applied only when the panel is on. Otherwise the buffer keeps
                // its current cap.
                TaskSdkLogBuffer.configureMaxLines(
                    TaskSdkDebugPrefs.getLogPanelMaxLines(appCtx)
                )
            }
        }
    }

    /** 日志面板是否开启（持久开关） */
    fun isLogPanelEnabled(): Boolean {
        // Preferences are read on every call, so turning the switch on or off takes effect without
        // calling init again.
        val ctx = appContext ?: return false
        return TaskSdkDebugPrefs.isLogPanelEnabled(ctx)
    }

    fun isLogcatEnabled(): Boolean = logcatEnabled

    private fun ApplicationInfo.isDebuggableApp(): Boolean =
        flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun d(tag: String, message: String) {
        log('D', tag, message, null)
    }

    fun i(tag: String, message: String) {
        log('I', tag, message, null)
    }

    fun w(tag: String, message: String) {
        log('W', tag, message, null)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        log('E', tag, message, throwable)
    }

    private fun log(level: Char, tag: String, message: String, throwable: Throwable?) {
        // Buffer lines and non-error logcat lines get the throwable's message appended, as in
        // "load failed | timeout".
        val text = if (throwable == null) message else "$message | ${throwable.message}"
        if (isLogPanelEnabled()) {
            TaskSdkLogBuffer.append(level, tag, text)
        }
        when (level) {
            'E' -> {
                // Errors always reach logcat, even in non-debuggable builds. They carry the stack
                // trace but not the appended text.
                if (throwable == null) Log.e(tag, message) else Log.e(tag, message, throwable)
            }
            'I' -> if (logcatEnabled) Log.i(tag, text)
            'W' -> if (logcatEnabled) Log.w(tag, text)
            else -> if (logcatEnabled) Log.d(tag, text)
        }
    }
}
