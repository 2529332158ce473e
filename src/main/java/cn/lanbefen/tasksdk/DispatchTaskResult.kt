/*
 * Reports a finished task's outcome to the web container. On success it first refreshes the task
 * list, logging a refresh failure without stopping, then sends a success notification with extras.
 * On error it forwards the error's reason and message instead.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult

/**
 * 上报任务结果。成功时先刷新任务列表，刷新失败只记录日志。
 *
 * @param task 执行结果 [TaskResult<Task>] 对应的任务。
 * @param executeId 执行 id。
 * @param result 任务结果。
 */
suspend fun dispatchTaskResult(
    task: Task, executeId: String?, resultSource: String,
    result: TaskResult<Task>
) {
    when (result) {
        is TaskResult.Success -> {
            // The refresh is awaited before notifying. If it throws, the failure is only logged
            // and never blocks the success report.
            runCatching {
                WebContainerSdk.refreshTaskListInternal("task_result_success")
            }.onFailure { throwable ->
                TaskSdkLogger.e(
                    "TaskSdkTaskList",
                    "refresh task list before success taskResult failed taskId=${task.id} type=${task.type}",
                    throwable
                )
            }

            WebContainerSdk.notifyTaskResult(
                task.id, "success", executeId,
                success = true,
                extra = buildMap {
                    put("resultSource", resultSource)
                    // completionMarkers is added only when it is non-empty, so an empty set leaves
                    // resultSource as the only extra.
                    if (result.completionMarkers.isNotEmpty()) {
                        put("completionMarkers", result.completionMarkers.toList())
                    }
                }
            )
        }

        is TaskResult.Error<Task> -> WebContainerSdk.notifyTaskResult(
            task.id, result.reason, executeId,
            success = false,
            message = result.message
        )
    }
}
