/*
 * Keeps one executor per task type in a concurrent map, seeded from the constructor set.
 * Registering another executor with the same taskType replaces the earlier one.
 */
package cn.lanbefen.tasksdk.taskcore.engine

import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import java.util.concurrent.ConcurrentHashMap

class TaskRegistry(
    executors: Set<TaskExecutor<*>> = emptySet()
) {
    private val executorMap = ConcurrentHashMap<TaskType, TaskExecutor<*>>()

    init {
        executors.forEach { register(it) }
    }

    fun register(executor: TaskExecutor<*>) {
        executorMap[executor.taskType] = executor
    }

    fun unregister(taskType: TaskType) {
        executorMap.remove(taskType)
    }

    fun getExecutor(type: TaskType): TaskExecutor<*>? = executorMap[type]

    fun hasExecutor(type: TaskType): Boolean = executorMap.containsKey(type)

    /**
     * Returns a copy, so later register or unregister calls leave it unchanged.
     */
    fun snapshot(): Map<TaskType, TaskExecutor<*>> = executorMap.toMap()
}
