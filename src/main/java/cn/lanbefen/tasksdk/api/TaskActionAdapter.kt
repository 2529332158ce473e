/*
 * Base class for HostTaskHandler implementations whose startTask returns null without using
 * context, task or start.
 */
package cn.lanbefen.tasksdk.api

import android.content.Context

import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task

abstract class TaskActionAdapter : HostTaskHandler {
    override suspend fun startTask(
        context: Context,
        task: Task,
        start: TaskStartDto?,
    ): TaskStartAck? = null
}
