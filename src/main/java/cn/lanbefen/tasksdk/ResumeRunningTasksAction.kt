/*
 * Walks a snapshot of the stored runtime task records and tries to resume each one. Built-in tasks
 * resume only after the engine's resume check passes, and other tasks resume only when their id is
 * pending host execution.
 */
package cn.lanbefen.tasksdk

import android.content.Context

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore

internal class ResumeRunningTasksAction(
    private val context: Context,
) {
    suspend fun run() {
        TaskRuntimeStore.snapshot().forEach { record ->
            val task = record.task
            // Each record is wrapped on its own, so a failing resume is logged and the loop
            // carries on with the remaining records.
            runCatching {
                // The built-in check comes first; a record that is neither built-in nor pending is
                // skipped without logging.
                when {
                    WebContainerSdk.isBuiltInTaskType(task.type) -> {
                        if (WebContainerSdk.taskEngine.shouldRunResumeCheck(task)) {
                            WebContainerSdk.resumeBuiltInTask(context, task)
                        }
                    }

                    task.id in WebContainerSdk.pendingHostExecuteIds -> {
                        WebContainerSdk.resumeHostTask(task)
                    }
                }
            }.onFailure {
                TaskSdkLogger.e("TaskSdkResume", "resume task failed taskId=${task.id} type=${task.type}", it)
            }
        }
    }
}
