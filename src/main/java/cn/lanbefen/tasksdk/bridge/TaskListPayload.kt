/*
 * Task list result with a fromCache flag and nullable updatedAt.
 */
package cn.lanbefen.tasksdk.bridge

import cn.lanbefen.tasksdk.taskcore.data.TaskDto

data class TaskListPayload(
    val tasks: List<TaskDto> = emptyList(),
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
)
