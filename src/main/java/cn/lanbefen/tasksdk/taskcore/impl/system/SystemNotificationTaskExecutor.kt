/*
 * Drives a task that asks the user to turn on notifications and saves the resulting setting to the
 * server. execute first makes sure the task is started remotely. If notifications are off, it
 * marks a pending report in TaskRuntimeStore, requests the permission or opens settings, and emits
 * nothing. Later, shouldResumeCheck sees the pending flag, and checkTask rereads the permission
 * state, posts it, and clears the flag only after the save succeeds.
 */
package cn.lanbefen.tasksdk.taskcore.impl.system

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore
import cn.lanbefen.tasksdk.utils.findActivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SystemNotificationTaskExecutor : TaskExecutor<Task>() {
    override val taskType = TaskType.SYSTEM_NOTIFICATION

    override fun isVisible(context: Context): Boolean =
        WebContainerSdk.requireNotificationPermissionDelegate().isEnabled(context)

    override fun execute(context: Context, task: Task): Flow<TaskResult<Task>> = flow {
        // A null result from ensureStarted means the remote start failed, so no pending flag is
        // set and nothing else runs.
        if (TaskActionController.ensureStarted(task) == null) {
            emit(TaskResult.Failure("startTask failed", code = "REMOTE_START_FAILED"))
            return@flow
        }

        val delegate = WebContainerSdk.requireNotificationPermissionDelegate()
        if (!delegate.isEnabled(context)) {
            // The flag is set before the user leaves for the dialog or settings, so checkTask
            // knows a report is owed on return.
            TaskRuntimeStore.setPendingSettingReport(task.id, true)
            // This is false below API 33, when POST_NOTIFICATIONS is already granted, or when no
            // Activity is found from the context, and each of those falls back to opening
            // settings.
            val requested = requestRuntimeNotificationPermissionIfNeeded(context)
            if (requested) {
                TaskAnalytics.notificationPermissionEnable("request_runtime_permission")
            } else {
                delegate.openSettings(context)
                TaskAnalytics.notificationPermissionEnable("open_settings")
            }
            return@flow
        }

        // The state is reported right here, so any flag left by an earlier attempt is cleared.
        TaskRuntimeStore.setPendingSettingReport(task.id, false)
        val reported = reportSetting(enabled = true)
        if (reported) {
            TaskAnalytics.notificationPermissionEnable("already_enabled")
            emit(TaskResult.Success(task, setOf("user_setting_saved")))
        } else {
            emit(TaskResult.Failure("save open_push_notification failed"))
        }
    }

    override fun shouldResumeCheck(task: Task): Boolean {
        // Resuming needs both a non-null taskStart result for this id and a pending report.
        return taskStart(task.id) != null && TaskRuntimeStore.isPendingSettingReport(task.id)
    }

    override fun checkTask(context: Context, task: Task): Flow<TaskResult<Task>> = flow {
        // With no pending flag the flow completes without emitting any result.
        if (!TaskRuntimeStore.isPendingSettingReport(task.id)) {
            return@flow
        }

        val enabled = WebContainerSdk.requireNotificationPermissionDelegate().isEnabled(context)
        // A disabled state is reported too, as value 0, and still yields Success once saved.
        val reported = reportSetting(enabled = enabled)
        if (reported) {
            // On a failed save the flag stays set, so a later check retries.
            TaskRuntimeStore.setPendingSettingReport(task.id, false)
            TaskAnalytics.notificationPermissionEnable(if (enabled) "enabled" else "disabled")
            emit(TaskResult.Success(task, setOf("user_setting_saved")))
        } else {
            emit(TaskResult.Failure("save open_push_notification failed"))
        }
    }

    /**
     * The body holds one settings entry, so enabled=true sends value 1 and enabled=false sends 0.
     */
    private suspend fun reportSetting(enabled: Boolean): Boolean {
        val body = mapOf(
            "settings" to listOf(
                mapOf(
                    "uuid" to SETTING_UUID_OPEN_PUSH,
                    "value" to if (enabled) 1 else 0
                )
            )
        )

        // Any thrown error counts as a failed save.
        return runCatching {
            WebContainerSdk.requestTaskApi(
                method = "POST",
                path = "/user/setting/save",
                body = body
            )
        }.isSuccess
    }

    private fun requestRuntimeNotificationPermissionIfNeeded(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < 33) return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return false
        }

        val activity = context.findActivity() ?: return false
        // The result returns to the Activity under request code 101 and is not awaited here, so
        // true only means the dialog was requested.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            REQUEST_CODE_POST_NOTIFICATIONS
        )
        return true
    }

    companion object {
        private const val REQUEST_CODE_POST_NOTIFICATIONS = 101
        private const val SETTING_UUID_OPEN_PUSH = "open_push_notification"
    }
}
