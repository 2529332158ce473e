/*
 * Refreshes the task list through the SDK and hands either the snapshot or the caught exception to
 * an optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.TaskListSnapshot

internal class RefreshTaskListAction(
    private val attachMineInfo: Boolean,
    private val callback: ((Result<TaskListSnapshot>) -> Unit)?,
) {
    suspend fun run() {
        val refreshResult = runCatching {
            // The flag only picks the source tag for the refresh: native_refresh when true,
            // h5_refresh when false.
            WebContainerSdk.refreshTaskListInternal(
                if (attachMineInfo) {
                    "native_refresh"
                } else {
                    "h5_refresh"
                }
            )
        }
        callback?.invoke(refreshResult)
    }
}
