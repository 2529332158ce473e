/*
 * Runs and checks article-browsing tasks. execute starts the task remotely, picks a link and opens
 * it; for NoTimerH5 tasks it also records the open time and the required seconds in
 * TaskRuntimeStore. checkTask later reads that record to decide completion locally and report it,
 * while other tasks rely on the remote task status. Each flow emits at most one result and emits
 * nothing while the task is still pending.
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
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore
import cn.lanbefen.tasksdk.taskcore.impl.TaskIntentHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * H5 文章任务执行器。
 * - NoTimerH5：打开 link 后浏览时长达标自动上报 completeTask
 * - 其他：按远端任务状态判定完成
 */
internal class H5AdLandingTaskExecutor : TaskExecutor<Task>() {

    override val taskType: TaskType = TaskType.H5_FOR_ARTICLE

    override fun checkTask(context: Context, task: Task): Flow<TaskResult<Task>> = flow {
        // NoTimerH5 tasks never consult the remote status here; if the browse time is not yet met,
        // the flow completes without emitting.
        if (task.isNoTimerH5Article()) {
            buildNoTimerH5Success(task)?.let { emit(it) }
            return@flow
        }
        // A null or incomplete status ends the flow silently; duration is sent as 0 since this
        // path tracks no browse time.
        val dto = TaskActionController.getTaskStatus(task.id) ?: return@flow
        if (dto.isCompleted()) {
            TaskAnalytics.articleBrowseComplete(durationSec = 0, rewardCoin = task.reward.coin ?: 0)
            emit(TaskResult.Success(task, setOf("remote_status_completed")))
        }
    }

    /**
     * NoTimerH5：时长达标后主动上报 completeTask；成功时返回 Success。
     */
    suspend fun buildNoTimerH5Success(task: Task): TaskResult.Success<Task>? {
        // This needs execute to have stored the browse record first; with no record, or with a
        // zero required duration or open time, nothing is reported.
        val runtime = TaskRuntimeStore.get(task.id) ?: return null
        val required = runtime.requiredBrowseDurationSec
        val openedAt = runtime.externalBrowseOpenedAtMs
        if (required <= 0 || openedAt <= 0L) {
            TaskSdkLogger.d(TAG, "NoTimerH5 skip check, browse not started taskId=${task.id}")
            return null
        }
        // Example: opened 30 s ago with 20 s required gives 30 ≥ 20, so the completion is reported
        // with durationSec 30.
        val elapsed = H5ArticleTaskSupport.elapsedBrowseSec(openedAt)
        if (elapsed < required) {
            TaskSdkLogger.d(
                TAG,
                "NoTimerH5 browse insufficient taskId=${task.id} elapsed=${elapsed}s required=${required}s"
            )
            return null
        }
        // Any exception from the report becomes null, so a failed report returns null and the
        // unchanged runtime record lets a later check try again.
        val reported = runCatching {
            TaskActionController.reportTaskComplete(task = task, durationSec = elapsed)
        }.getOrNull()
        if (reported != null) {
            TaskAnalytics.articleBrowseComplete(elapsed, task.reward.coin ?: 0)
            return TaskResult.Success(task, setOf("remote_report_ok"))
        }
        TaskSdkLogger.w(TAG, "NoTimerH5 reportTaskComplete failed taskId=${task.id}")
        return null
    }

    override fun execute(context: Context, task: Task): Flow<TaskResult<Task>> = flow {
        val start = TaskActionController.ensureStarted(task)
        // The link from taskStart wins when non-blank, then extra.url, then the description.
        val link = taskStart(task.id)?.link?.takeIf { it.isNotBlank() }
            ?: task.extra?.url
            ?: task.description
        // A blank link fails with MISSING_URL before the start result is examined, so it takes
        // precedence over REMOTE_START_FAILED.
        if (link.isBlank()) {
            emit(TaskResult.Failure(message = "MISSING_URL"))
            return@flow
        }
        // minDuration 来自 startTask 返回的 link
        if (start == null) {
            emit(TaskResult.Failure(message = "REMOTE_START_FAILED"))
            return@flow
        }
        if (task.isNoTimerH5Article()) {
            val required = H5ArticleTaskSupport.resolveRequiredDurationSec(start)
            // The open time is stamped before the URL is opened, so elapsed seconds count from
            // here even if opening then fails.
            TaskRuntimeStore.markNoTimerH5Browse(
                taskId = task.id,
                openedAtMs = System.currentTimeMillis(),
                requiredDurationSec = required,
            )
            TaskSdkLogger.d(
                TAG,
                "NoTimerH5 start browse taskId=${task.id} requiredSec=$required link=${start.link}"
            )
        }
        TaskAnalytics.externalLinkOpen(linkType = "H5_FOR_ARTICLE", sourceTask = task.id)
        TaskSdkLogger.d(TAG, "open article taskId=${task.id} url=$link")
        // A successful open emits nothing; completion is detected later by checkTask.
        if (!TaskIntentHelper.openUrl(context, link)) {
            emit(TaskResult.Failure(message = "INVALID_URL"))
        }
    }

    companion object {
        private const val TAG = "H5AdLandingTaskExec"
    }
}
