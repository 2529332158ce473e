/*
 * Holds raw task DTOs with a cache flag and an optional update time.
 */
package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.taskcore.data.TaskDto

data class TaskListSnapshot(
    val tasks: List<TaskDto> = emptyList(),
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
)
