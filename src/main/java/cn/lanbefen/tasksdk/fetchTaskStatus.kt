/*
 * Queries one task's status by id from the task remote repository and passes the Result to an
 * optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.taskcore.data.TaskStartResultDto

suspend fun fetchTaskStatus(
    taskId: String,
    callback: ((Result<TaskStartResultDto>) -> Unit)? = null,
) {
    // Errors from obtaining the repository are caught here as well.
    runCatching {
        WebContainerSdk.requireTaskRemoteRepository().getTaskStatus(taskId)
    }
        .also { callback?.invoke(it) }
}
