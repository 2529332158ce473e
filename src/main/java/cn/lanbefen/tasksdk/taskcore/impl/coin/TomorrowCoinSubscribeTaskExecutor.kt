/*
 * Handles the tomorrow coin booking task in a single pass. execute logs the task and then branches
 * on its state: it either reports the remote start or reports completion. Each branch sends
 * exactly one result and closes the flow. Resume checking is turned off for this executor, so the
 * result from execute is the only outcome.
 */
package cn.lanbefen.tasksdk.taskcore.impl.coin

import android.content.Context

import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskState
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Tomorrow 金币预约任务执行器。
 *
 * 仅处理 [TaskType.BOOK_TOMORROW] + [TaskState.NEW]/[TaskState.VERIFYING]，其他状态直接返回失败：
 * - NEW：调用 ensureStarted 向远端上报 start，成功返回非空即可；
 * - VERIFYING：调用 reportTaskComplete（needRestart=true）上报完成，不再查询远端确认。
 */
class TomorrowCoinSubscribeTaskExecutor : TaskExecutor<Task>() {
    override val taskType: TaskType = TaskType.BOOK_TOMORROW

    /**
     * This is always false for this type, so resume checks are declined whatever the task's state.
     */
    override fun shouldResumeCheck(task: Task): Boolean = false

    override fun execute(
        context: Context,
        task: Task
    ): Flow<TaskResult<Task>> =
        callbackFlow {
            TaskSdkLogger.d(
                TAG,
                "execute BOOK_TOMORROW taskId=${task.id} state=${task.state} " +
                    "completedNum=${task.completedNum} progress=${task.process}"
            )
            when (task.state) {
                TaskState.NEW -> {
                    TaskSdkLogger.d(TAG, "call ensureStarted taskId=${task.id}")
                    // runCatching turns an exception from the start call into a failed Result. A
                    // call that returns null also counts as failure; then e below is null and the
                    // fixed "start task failed" message is used.
                    val startResult = runCatching { TaskActionController.ensureStarted(task) }
                    if (startResult.isSuccess && startResult.getOrNull() != null) {
                        TaskSdkLogger.d(
                            TAG,
                            "ensureStarted success taskId=${task.id} start=${startResult.getOrNull()}"
                        )
                        trySend(TaskResult.Success(task, setOf("remote_start_ok")))
                    } else {
                        val e = startResult.exceptionOrNull()
                        TaskSdkLogger.e(
                            TAG,
                            "ensureStarted failed taskId=${task.id} message=${e?.message}",
                            e
                        )
                        trySend(TaskResult.Failure(message = e?.message ?: "start task failed"))
                    }
                    // Closing right after the send ends the flow once the single result has been
                    // collected.
                    close()
                }

                TaskState.VERIFYING -> {
                    TaskSdkLogger.d(TAG, "call reportTaskComplete needRestart=true taskId=${task.id}")
                    // Success here means the call did not throw and returned a non-null value.
                    // The returned value is also logged.
                    val reportResult = runCatching { TaskActionController.reportTaskComplete(task, needRestart = true) }
                    if (reportResult.isSuccess && reportResult.getOrNull() != null) {
                        TaskSdkLogger.d(
                            TAG,
                            "reportTaskComplete success taskId=${task.id} result=${reportResult.getOrNull()}"
                        )
                        trySend(TaskResult.Success(task, setOf("remote_report_ok")))
                    } else {
                        val e = reportResult.exceptionOrNull()
                        TaskSdkLogger.e(
                            TAG,
                            "reportTaskComplete failed taskId=${task.id} message=${e?.message}",
                            e
                        )
                        // If the report returned null without throwing, e is null and this Failure
                        // carries a null message, unlike the fallback text in the NEW branch.
                        trySend(TaskResult.Failure(message = e?.message))
                    }
                    close()
                }

                else -> {
                    // Any state other than NEW or VERIFYING is rejected without calling the remote
                    // side.
                    TaskSdkLogger.e(
                        TAG,
                        "unsupported BOOK_TOMORROW state taskId=${task.id} state=${task.state}"
                    )
                    trySend(TaskResult.Failure(message = "unsupported BOOK_TOMORROW state=${task.state}"))
                    close()
                }
            }
            // callbackFlow requires awaitClose; because every branch has already closed the
            // channel, it returns at once, and the empty block has nothing to release.
            awaitClose { }
        }

    companion object {
        private const val TAG = "TomorrowCoinTask"
    }
}
