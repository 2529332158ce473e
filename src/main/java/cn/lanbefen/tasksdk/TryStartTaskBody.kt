/*
 * Runs a task on the built-in engine and coordinates with the task's result listener through a
 * shared finished flag. If startTask returns before any result was reported, the listener is
 * unregistered. If startTask throws, a failed result with diagnostic extras is reported and the
 * listener is unregistered too.
 */
package cn.lanbefen.tasksdk

import android.content.Context

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task

import kotlin.jvm.internal.Ref

private suspend fun tryStartTaskBody(
    task: Task,
    executeId: String,
    context: Context,
    finished: Ref.BooleanRef,
) {
    TaskSdkLogger.d(
        "TaskSdkStart",
        "launch built-in task executor taskId=${task.id} type=${task.type} executeId=$executeId",
    )
    val result = runCatching {
        WebContainerSdk.taskEngine.startTask(context, task)
    }
    // The success branch only means startTask returned. Whether a task result arrived is read from
    // finished, which the listener sets.
    if (result.isSuccess) {
        TaskSdkLogger.d(
            "TaskSdkStart",
            "built-in task executor returned taskId=${task.id} type=${task.type} executeId=$executeId finished=${finished.element}",
        )
        // The executor returned without reporting a result, so drop the listener.
        if (!finished.element) {
            TaskSdkLogger.d(
                "TaskSdkStart",
                "built-in task executor finished without taskResult callback taskId=${task.id} type=${task.type} executeId=$executeId",
            )
            WebContainerSdk.taskEngine.unregisterTaskListener(task.id)
        }
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        TaskSdkLogger.e(
            "TaskSdkStart",
            "built-in task executor crashed taskId=${task.id} type=${task.type} executeId=$executeId",
            error,
        )
        // Reports status "failed" with the exception message, which may be null. The extras name
        // the engine as source and add a fixed internal error code and the full stack trace.
        WebContainerSdk.notifyTaskResult(
            task.id,
            "failed",
            executeId,
            false,
            error.message,
            buildMap {
                put("resultSource", "sdk_engine")
                put("errorCode", "SDK_INTERNAL_ERROR")
                put("error", error.stackTraceToString())
            }
        )
        WebContainerSdk.taskEngine.unregisterTaskListener(task.id)
    }
}
