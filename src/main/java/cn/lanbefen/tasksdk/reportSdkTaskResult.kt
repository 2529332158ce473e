/*
 * Forwards a task and its result to the SDK delegate, silently dropping any exception, including
 * one from obtaining the delegate.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult

private suspend fun reportSdkTaskResult(
    task: Task,
    result: TaskResult<Task>,
) {
    runCatching {
        WebContainerSdk.requireDelegate().onTaskResult(
            task,
            result
        )
    }
}
