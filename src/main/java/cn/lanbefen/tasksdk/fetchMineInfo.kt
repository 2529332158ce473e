/*
 * Requests the user's mine info as a host API call without commercial auth, and reports success or
 * failure to an optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.TaskUserInfo
import cn.lanbefen.tasksdk.session.MineInfoRequestSource

suspend fun fetchMineInfo(
    forceSessionRefresh: Boolean = false,
    callback: ((Result<TaskUserInfo>) -> Unit)? = null,
) {
    runCatching {
        // forceSessionRefresh is passed through unchanged; with no callback, the Result is
        // dropped.
        WebContainerSdk.getMineInfoInternal(
            requestSource = MineInfoRequestSource.HOST_API,
            requireCommercialAuth = false,
            forceSessionRefresh = forceSessionRefresh,
        )
    }
        .also { callback?.invoke(it) }
}
