/*
 * Defines the contract for one executor per TaskType. execute runs a task and reports results as a
 * Flow, and checkTask can optionally poll. Start records are read from TaskRuntimeStore by task
 * id.
 */
package cn.lanbefen.tasksdk.taskcore.domain

import android.content.Context
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * 任务执行器：每个执行器负责一种 [TaskType]。
 */
abstract class TaskExecutor<T> {

    abstract val taskType: TaskType

    /** 是否需要在 UI 层展示该Executor。默认全部显示 */
    open fun isVisible(context: Context): Boolean = true

    /** 当前任务是否已有 start 记录 */
    open fun shouldResumeCheck(task: Task) = taskStart(task.id) != null

    /** 调用执行后，获取某个taskId的start接口返回结果 */
    fun taskStart(taskId: String): TaskStartDto? =
        TaskRuntimeStore.get(taskId)?.start

    /**
     * Emits TaskResult values for this task; subclasses decide how many and when.
     */
    abstract fun execute(context: Context, task: Task): Flow<TaskResult<Task>>

    /** 默认不轮询；子类可覆写 */
    open fun checkTask(context: Context, task: Task): Flow<TaskResult<Task>> = emptyFlow()
}
