/*
 * Tries the built-in start first, falls back to the host start when that returns null, and hands
 * the wrapped outcome or exception to the callback.
 */
package cn.lanbefen.tasksdk

import android.content.Context

import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.taskcore.domain.Task

internal suspend fun startTaskBody(
    context: Context,
    task: Task,
    callback: ((Result<TaskStartAck>) -> Unit)?,
) {
    val result = runCatching {
        WebContainerSdk.tryStartTask(context, task) ?: WebContainerSdk.tryStartHostTask(context, task)
    }
    callback?.invoke(result)
}
