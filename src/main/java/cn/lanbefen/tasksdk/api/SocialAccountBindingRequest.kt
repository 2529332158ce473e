/*
 * Bundles a task with an optional start record and platform name.
 */
package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task

data class SocialAccountBindingRequest(
    val task: Task,
    val taskStart: TaskStartDto? = null,
    val platform: String? = null,
)
