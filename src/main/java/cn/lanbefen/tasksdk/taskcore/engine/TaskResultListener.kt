/*
 * Callback the engine invokes on the main dispatcher with each task result.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult

interface TaskResultListener {
    fun onTaskResult(taskResult: TaskResult<Task>)
}
