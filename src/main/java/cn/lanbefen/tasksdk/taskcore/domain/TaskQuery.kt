/*
 * Holds optional task filters, all null by default, plus an arbitrary predicate over Task.
 */
package cn.lanbefen.tasksdk.taskcore.domain

data class TaskQuery(
    val taskType: TaskType? = null,
    val uniqueName: String? = null,
    val supportHome: Boolean? = null,
    val predicate: ((Task) -> Boolean)? = null
)
