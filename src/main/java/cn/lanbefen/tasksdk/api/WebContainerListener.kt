/*
 * Host callbacks for page and bridge events; each has an empty default body, so implementers
 * override only what they need.
 */
package cn.lanbefen.tasksdk.api

/**
 * 事件监听
 */
interface WebContainerListener {
    /**
     * The task id is nullable.
     */
    fun onPageClosed(taskId: String?) = Unit
    fun onNativeEvent(event: NativeEvent) = Unit
    fun onCookieSynced(url: String) = Unit
    fun onBridgeError(method: String, message: String) = Unit
}
