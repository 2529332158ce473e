/*
 * Waits for one built-in task's result and writes whether it succeeded into a shared boolean
 * holder that the registering code can read. It forwards the result with the source tag sdk_engine
 * and then unregisters by task id, so this listener receives no later results.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.engine.TaskResultListener

import kotlin.jvm.internal.Ref

/** 记录内置任务是否成功完成，分发结果后从引擎注销自身。 */
class ResumeBuiltInTaskListener(
    private val completed: Ref.BooleanRef,
    private val task: Task,
) : TaskResultListener {
    override fun onTaskResult(taskResult: TaskResult<Task>) {
        // Any result other than Success sets the flag to false.
        completed.element = taskResult is TaskResult.Success
        WebContainerSdk.dispatchTaskResult(task, taskResult, null, "sdk_engine")
        WebContainerSdk.taskEngine.unregisterTaskListener(task.id)
    }
}
