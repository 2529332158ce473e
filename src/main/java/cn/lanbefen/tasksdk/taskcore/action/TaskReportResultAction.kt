/*
 * Builds a task result report from a task snapshot and its execution outcome. The action carries
 * the data, but its fetch makes no call and returns a response with null data.
 */
package cn.lanbefen.tasksdk.taskcore.action

import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult

/**
 * 任务 SDK 结果上报 Action。
 *
 * 携带任务类型、奖励、成功状态、错误码、结果来源和完成标记等上报信息。
 */
internal class TaskReportResultAction(
    val taskId: String,
    val taskType: String,
    val award: Int?,
    val success: Boolean,
    val message: String? = null,
    val errorCode: String? = null,
    val resultSource: String? = null,
    val completionMarkers: Set<String> = emptySet(),
    override val actionName: String = "TaskReportResultAction",
) : BaseResultAction<Any>() {

    override suspend fun fetch(): TaskApiResponse<Any> {
        return TaskApiResponse(
            data = null,
        )
    }

    companion object {
        /**
         * 根据任务快照和执行结果创建上报 Action。
         */
        fun from(
            task: Task,
            result: TaskResult<Task>,
            resultSource: String,
        ): TaskReportResultAction {
            // Both branches copy the task id, task.type.name and task.reward.coin. Success copies
            // the result's completion markers and leaves message and errorCode null. Failure
            // leaves the markers empty and sets errorCode to result.code. Its message falls back
            // to that code, so a null message with code "E1" gives message "E1" and errorCode
            // "E1".
            return when (result) {
                is TaskResult.Success -> TaskReportResultAction(
                    taskId = task.id,
                    taskType = task.type.name,
                    award = task.reward.coin,
                    success = true,
                    resultSource = resultSource,
                    completionMarkers = result.completionMarkers,
                )

                is TaskResult.Failure -> TaskReportResultAction(
                    taskId = task.id,
                    taskType = task.type.name,
                    award = task.reward.coin,
                    success = false,
                    message = result.message ?: result.code,
                    errorCode = result.code,
                    resultSource = resultSource,
                )
            }
        }
    }
}
