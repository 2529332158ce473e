/*
 * Fetches the current session without forcing a refresh; errors become a failed Result passed to
 * the optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.WebSession

suspend fun fetchCurrentSession(callback: ((Result<WebSession>) -> Unit)? = null) {
    runCatching { WebContainerSdk.ensureSessionInternal(forceRefresh = false) }
        .also { callback?.invoke(it) }
}
