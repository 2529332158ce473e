/*
 * Pairs a check on target task and execute IDs, either of which may be null, with delivery of a
 * NativeEventPayload.
 */
package cn.lanbefen.tasksdk.web

import cn.lanbefen.tasksdk.bridge.NativeEventPayload

/**
 * 协程执行器向所属 WebView 投递原生事件时依赖的最小能力。
 */
internal interface WebContainerEventSink {
    fun accepts(targetTaskId: String?, targetExecuteId: String?): Boolean

    fun sendNativeEvent(event: NativeEventPayload)
}
