/*
 * Resumes a single task and reports either the Boolean outcome or the caught exception to the
 * optional callback.
 */
package cn.lanbefen.tasksdk

import android.content.Context

import cn.lanbefen.tasksdk.taskcore.domain.Task

internal class ResumeTaskAction(
    private val task: Task,
    private val context: Context,
    private val callback: ((Result<Boolean>) -> Unit)?,
) {
    suspend fun run() {
        val result = runCatching {
            when {
                // Unlike the bulk resume, no resume check or pending-id filter applies here, and
                // every type that is not built-in goes to the host path.
                WebContainerSdk.isBuiltInTaskType(task.type) -> WebContainerSdk.resumeBuiltInTask(context, task)
                else -> WebContainerSdk.resumeHostTask(task)
            }
        }
        callback?.invoke(result)
    }
}
