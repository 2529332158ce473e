/*
 * Binds a social account for a host task. Only when binding throws does it log the error and
 * dispatch a failed binding result carrying executeId.
 */
package cn.lanbefen.tasksdk

import android.app.Activity

import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task

private suspend fun tryStartHostTaskBody(
    activity: Activity,
    task: Task,
    executeId: String,
) {
    val bindingResult = runCatching {
        WebContainerSdk.bindSocialAccountInternal(activity, task)
    }
    // A successful bind dispatches nothing here, and its return value is ignored.
    val error = bindingResult.exceptionOrNull()
    if (error != null) {
        TaskSdkLogger.e("TaskSdkSocialBind", "bind social account failed taskId=${task.id}", error)
        WebContainerSdk.dispatchSocialBindTaskResult(
            task,
            SocialAccountBindingResult(
                success = false,
                message = error.message ?: "social bind failed",
            ),
            executeId,
        )
    }
}
