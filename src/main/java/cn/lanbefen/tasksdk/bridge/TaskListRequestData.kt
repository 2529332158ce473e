/*
 * Task list request whose only field, force, defaults to false.
 */
package cn.lanbefen.tasksdk.bridge

data class TaskListRequestData(val force: Boolean = false)
