/*
 * Runs an activation-code task as a cold flow. When the task already carries a cdKey, it reports
 * completion through TaskActionController and emits Success or Failure. Otherwise it starts the
 * remote session, picks a link from the start response, the task's extra URL or its description,
 * copies a code to the clipboard and opens the link in a browser.
 */
package cn.lanbefen.tasksdk.taskcore.impl.ad

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController
import cn.lanbefen.tasksdk.taskcore.impl.TaskIntentHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AppActivateCodeTaskExecutor : TaskExecutor<Task>() {
    override val taskType: TaskType = TaskType.APP_ACTIVATE_CODE

    private fun copyActivationCode(context: Context, code: String = "COOL") {
        // Does nothing if the clipboard service is unavailable.
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("APP_ACTIVATE_CODE", code))
    }

    override fun execute(context: Context, task: Task): Flow<TaskResult<Task>> = flow {
        val cdKey = task.cdKey
        if (!cdKey.isNullOrBlank()) {
            //有激活码时直接上报任务完成
            if (TaskActionController.reportTaskComplete(task, true) == null) {
                emit(TaskResult.Failure(message = "task complete failed"))
                return@flow
            }
            TaskAnalytics.appActivateCode(task.id)
            emit(TaskResult.Success(task, setOf("remote_report_ok")))
            return@flow
        } else {
            // 这时候需要跳转激活 需要先调用remote接口创建会话
            val remoteResult = TaskActionController.ensureStarted(task)
            // Both remote calls run before any URL check, so a session is started even when no
            // usable URL exists.
            val remoteStart = taskStart(task.id)
            // Only a blank remote link is skipped; a blank extra URL is not, so description is
            // used only when extra or its url is null.
            val url = remoteStart?.link?.takeIf { it.isNotBlank() }
                ?: task.extra?.url
                ?: task.description

            if (!url.isNullOrBlank()) {
                if (remoteResult == null) {
                    emit(
                        TaskResult.Failure(
                            code = "REMOTE_START_FAILED"
                        )
                    )
                    return@flow
                }
                TaskAnalytics.externalAppOpen("APP_ACTIVATE_CODE", task.id)
                copyActivationCode(context)
                val opened = TaskIntentHelper.openUrl(context, url)
                // A successful open ends the flow without emitting a result.
                if (opened) {
                    return@flow
                } else {
                    emit(
                        TaskResult.Failure(
                            code = "INVALID_URL"
                        )
                    )
                    return@flow
                }
            }

            // Reached when the chosen URL is null or blank.
            emit(
                TaskResult.Failure(
                    code = "INVALID_URL"
                )
            )
            return@flow
        }
    }
}
