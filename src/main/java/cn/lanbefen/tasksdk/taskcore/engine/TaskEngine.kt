/*
 * Looks up the executor registered for a task's type, collects the flow of results from execute or
 * checkTask, and hands each result on the main dispatcher first to the listener registered under
 * that task id, then to every global listener. Per-task listeners are keyed by id, so registering
 * another for the same id replaces the first one. Global listeners sit in an insertion-ordered
 * set, so they are called in registration order and duplicates are ignored.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import android.content.Context
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class TaskEngine(
    private val taskRegistry: TaskRegistry
) {

    private val taskListeners = LinkedHashSet<TaskResultListener>()
    private val listeners = LinkedHashMap<String, TaskResultListener>()

    private suspend fun dispatch(taskId: String, result: TaskResult<Task>) {
        // Main.immediate runs callbacks without re-posting when already on the main thread, and
        // collection waits for each dispatch to finish before taking the next result.
        withContext(Dispatchers.Main.immediate) {
            listeners[taskId]?.onTaskResult(result)
            taskListeners.forEach { it.onTaskResult(result) }
        }
    }

    suspend fun checkTask(context: Context, task: Task) {
        taskRegistry.getExecutor(task.type)
            ?.checkTask(context, task)
            ?.collect {
                dispatch(task.id, it)
            } ?: return
    }

    fun clearListeners() {
        taskListeners.clear()
        listeners.clear()
    }

    fun getTaskExecutor(type: TaskType): TaskExecutor<*>? = taskRegistry.getExecutor(type)

    fun registerTaskListener(listener: TaskResultListener) {
        taskListeners.add(listener)
    }

    fun shouldRunResumeCheck(task: Task): Boolean {
        return getTaskExecutor(task.type)?.shouldResumeCheck(task) == true
    }

    suspend fun startTask(context: Context, task: Task) {
        val executor = taskRegistry.getExecutor(task.type) ?: run {
            dispatch(
                task.id,
                TaskResult.Failure(null, "NO_EXECUTOR")
            )
            return
        }

        executor.execute(context, task)
            .collect {
                dispatch(task.id, it)
            }
    }

    fun unregisterTaskListener(listener: TaskResultListener) {
        taskListeners.remove(listener)
    }

    fun registerTaskListener(taskId: String, listener: TaskResultListener) {
        listeners[taskId] = listener
    }

    fun unregisterTaskListener(taskId: String) {
        listeners.remove(taskId)
    }
}
