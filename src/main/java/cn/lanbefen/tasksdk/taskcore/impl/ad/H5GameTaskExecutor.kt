/*
 * Runs an external H5 game task in two parts: execute starts the task remotely, picks a link and
 * opens it, and checkTask later reads the remote status. Success is reported only once that status
 * is completed. When the link opens, execute emits nothing, so the success result can only come
 * from checkTask.
 */
package cn.lanbefen.tasksdk.taskcore.impl.ad

import android.content.Context

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController
import cn.lanbefen.tasksdk.taskcore.impl.TaskIntentHelper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 外部 H5 / 游戏任务执行器。
 *
 * 本类负责“远端任务编排动作”到“业务终态”的映射，包括：
 * - 远端 start 调用与远端状态查询。
 * - 打开外链。
 * - 将远端状态落地成本地 `TaskResult`（Success/Failure）。
 */
class H5GameTaskExecutor : TaskExecutor<Task>() {
    override val taskType: TaskType = TaskType.H5_FOR_GAME

    /**
     * 检查远端任务是否已完成。
     *
     * 远端状态为已完成时上报游戏完成埋点并返回成功；否则不发送任何结果。
     */
    override fun checkTask(
        context: Context,
        task: Task
    ): Flow<TaskResult<Task>> =
        flow {
            // A null status ends the flow with no emission, so the caller gets no result rather
            // than a failure.
            val status = TaskActionController.getTaskStatus(task.id) ?: return@flow
            if (!status.isCompleted()) return@flow
            // A missing coin amount is reported as 0 in the completion event.
            val reward = task.reward.coin ?: 0
            TaskAnalytics.externalGamePlayComplete(reward)
            emit(TaskResult.Success(task, setOf("remote_status_completed")))
        }

    /**
     * 执行外部任务。
     *
     * 流程：
     * 1) `ensureStarted` 触发远端 start。
     * 2) 再次调用 `taskStart` 以获取最新 `link`；为空时依次回退到 `extra.url`、任务描述。
     * 3) 发送“打开游戏”埋点并打开外链。
     * 4) 若无法打开外链则返回 `INVALID_URL` 失败。
     */
    override fun execute(
        context: Context,
        task: Task
    ): kotlinx.coroutines.flow.Flow<TaskResult<Task>> =
        flow {
            // The start result is kept here but checked only after the URL is resolved, so a
            // missing URL is reported as MISSING_URL even when the remote start also returned
            // null.
            val started = TaskActionController.ensureStarted(task)
            val startInfo = taskStart(task.id)
            // Only a null or blank link falls through, while a non-null extra.url is used as is
            // even if blank and then fails the check below; for example, link "" with extra null
            // resolves to task.description.
            val url = startInfo?.link?.takeIf { it.isNotBlank() } ?: task.extra?.url ?: task.description
            if (url.isBlank()) {
                emit(TaskResult.Failure(code = "MISSING_URL"))
                return@flow
            }

            if (started == null) {
                emit(TaskResult.Failure(code = "REMOTE_START_FAILED"))
                return@flow
            }

            TaskAnalytics.externalGameOpen(task.id)
            TaskSdkLogger.d(TAG, "open game taskId=${task.id} url=$url")

            // A successful open emits no result, which leaves the outcome to checkTask.
            if (TaskIntentHelper.openUrl(context, url)) {
                return@flow
            }
            emit(TaskResult.Failure(code = "INVALID_URL"))
        }

    companion object {
        private const val TAG = "H5GameTaskExecutor"
    }
}
