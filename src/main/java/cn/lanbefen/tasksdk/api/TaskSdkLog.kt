package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.common.TaskSdkLogger

/**
 * The SDK log for hosts and plug-ins: the same lines as [TaskSdkLogger] (logcat and the debug panel).
 */
object TaskSdkLog {
    fun d(tag: String, message: String) = TaskSdkLogger.d(tag, message)

    fun w(tag: String, message: String) = TaskSdkLogger.w(tag, message)

    fun e(tag: String, message: String, throwable: Throwable? = null) = TaskSdkLogger.e(tag, message, throwable)
}
