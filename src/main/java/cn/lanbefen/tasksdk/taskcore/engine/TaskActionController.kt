/*
 * Routes task start, status lookup and completion reporting through one shared
 * TaskRemoteRepository held in a mutable singleton field; every suspend call returns null until
 * repository is assigned.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import cn.lanbefen.tasksdk.taskcore.data.TaskRemoteRepository
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.data.TaskStartResultDto
import cn.lanbefen.tasksdk.taskcore.domain.Task

object TaskActionController {
    var repository: TaskRemoteRepository? = null

    suspend fun ensureStarted(task: Task): TaskStartDto? {
        val repository = repository ?: return null
        // Reuses the start record the repository already has for this task id, and only calls
        // startTask when getStart yields null.
        return repository.getStart(task.id) ?: repository.startTask(task)
    }

    fun getRuntimeTask(taskId: String): Task? = repository?.getRuntime(taskId)?.task

    suspend fun getTaskStatus(taskId: String): TaskStartResultDto? = repository?.getTaskStatus(taskId)

    suspend fun reportTaskComplete(
        task: Task,
        needRestart: Boolean = false,
        durationSec: Int? = null
    ): Any? {
        val repository = repository ?: return null
        // A restart drops the locally stored runtime record before the completion report is sent.
        if (needRestart) { TaskRuntimeStore.remove(task.id) }
        return repository.reportTaskComplete(task, durationSec)
    }
}
