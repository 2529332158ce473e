/*
 * Holds a list of tasks with an update time and a cache flag, and filters them by a TaskQuery.
 */
package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskQuery
import cn.lanbefen.tasksdk.taskcore.domain.firstMatching
import cn.lanbefen.tasksdk.taskcore.domain.matching

data class TaskCatalog(
    val tasks: List<Task> = emptyList(),
    val updatedAt: Long? = null,
    val fromCache: Boolean = false,
) {
    /**
     * Filtering is done by the matching extension on the task list.
     */
    fun find(query: TaskQuery): List<Task> = tasks.matching(query)

    fun first(query: TaskQuery): Task? = tasks.firstMatching(query)
}
