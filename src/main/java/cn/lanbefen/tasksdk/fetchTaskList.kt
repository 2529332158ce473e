/*
 * Always requests a refreshed task list and hands the wrapped Result to the optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.TaskListSnapshot

suspend fun fetchTaskList(callback: ((Result<TaskListSnapshot>) -> Unit)? = null) {
    runCatching { WebContainerSdk.getTaskListInternal(refresh = true) }
        .also { callback?.invoke(it) }
}
