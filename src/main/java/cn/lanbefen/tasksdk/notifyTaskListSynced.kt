/*
 * Tells a delegate that the task catalog has synced, logging any exception it throws instead of
 * propagating it.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.TaskCatalog
import cn.lanbefen.tasksdk.api.WebContainerDelegate
import cn.lanbefen.tasksdk.common.TaskSdkLogger

private fun notifyTaskListSynced(
    callback: WebContainerDelegate,
    catalog: TaskCatalog,
) {
    // Catching here keeps a failing delegate from breaking the code that reports the sync.
    runCatching {
        callback.onTaskListSynced(catalog)
    }.onFailure { throwable ->
        TaskSdkLogger.e("TaskSdk", "onTaskListSynced failed", throwable)
    }
}
