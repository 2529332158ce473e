/*
 * Reports a task as complete, then refreshes the task list, and passes a Unit result to the
 * optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController

internal class ReportTaskCompleteAction(
    private val task: Task,
    private val needRestart: Boolean,
    private val callback: ((Result<Unit>) -> Unit)?,
) {
    suspend fun run() {
        // The outer result fails only when the report call throws; a failed refresh is caught by
        // the inner runCatching, so it is logged and the report still counts as a success.
        val result = runCatching {
            TaskActionController.reportTaskComplete(task, needRestart)
            // 刷新失败只记录日志，不影响上报结果
            runCatching {
                WebContainerSdk.refreshTaskListInternal("task_complete")
            }.onFailure {
                TaskSdkLogger.e("TaskSdkTaskList", "refresh task list after task complete failed", it)
            }
        }
        // map drops the nested refresh result, so callers only see success or the report's
        // exception.
        callback?.invoke(result.map { })
    }
}
