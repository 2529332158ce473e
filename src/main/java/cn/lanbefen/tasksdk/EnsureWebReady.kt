/*
 * Preloads the web container and reports the outcome through an optional callback.
 */
package cn.lanbefen.tasksdk

import kotlinx.coroutines.launch

/**
 * 预加载 H5 容器，结果通过回调返回。
 */
suspend fun ensureWebReady(callback: ((Result<Unit>) -> Unit)?, forceRefresh: Boolean = false) {
    val result = runCatching { WebContainerSdk.ensureWebReadyInternal(forceRefresh) }
    // 预加载失败不抛出，只以失败结果回调。
    callback?.run {
        // The callback runs in a coroutine launched on the SDK scope, not inline.
        WebContainerSdk.scope.launch {
            invoke(result)
        }
    }
}
