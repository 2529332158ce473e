/*
 * Receives the engine's result for one task and sets the shared finished flag so the starter can
 * tell a result arrived. It then forwards the result tagged with executeId and source
 * "sdk_engine", and unregisters itself by task id.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.engine.TaskResultListener

import kotlin.jvm.internal.Ref

private class TryStartTaskListener(
    private val finished: Ref.BooleanRef,
    private val task: Task,
    private val executeId: String,
) : TaskResultListener {
    override fun onTaskResult(taskResult: TaskResult<Task>) {
        when (taskResult) {
            is TaskResult.Success<Task> -> {
                // Set before dispatching, so the starter's check after startTask returns sees true
                // even if the dispatch below throws.
                finished.element = true
                TaskSdkLogger.d(
                    "TaskSdkStart",
                    "built-in task success taskId=${task.id} type=${task.type} executeId=$executeId result=$taskResult",
                )
                WebContainerSdk.dispatchTaskResult(task, taskResult, executeId, "sdk_engine")
                WebContainerSdk.taskEngine.unregisterTaskListener(task.id)
            }
            is TaskResult.Failure<Task> -> {
                // Mirrors the success branch but logs at error level with the failure's code and
                // message.
                finished.element = true
                TaskSdkLogger.e(
                    "TaskSdkStart",
                    "built-in task failure taskId=${task.id} type=${task.type} executeId=$executeId code=${taskResult.code} message=${taskResult.message}",
                )
                WebContainerSdk.dispatchTaskResult(task, taskResult, executeId, "sdk_engine")
                WebContainerSdk.taskEngine.unregisterTaskListener(task.id)
            }
        }
    }
}
