/*
 * Immutable event value; the event string decides which fields apply, and the rest keep their
 * empty or null defaults.
 */
package cn.lanbefen.tasksdk.api

/**
 * Native 事件。
 *
 * 两类语义合并在统一通道中：
 * - 任务结果（[EVENT_TASK_RESULT]）：可携带 [targetTaskId]/[targetExecuteId]
 * - 业务事件（[EVENT_BIZ]）：携带 [data]
 */
data class NativeEvent(
    val event: String,
    val data: Map<String, Any?> = emptyMap(),
    val targetTaskId: String? = null,
    val targetExecuteId: String? = null
) {
    /**
     * Names for event; construction accepts any string without checking it.
     */
    companion object {
        /** 任务结果事件 */
        const val EVENT_TASK_RESULT = "taskResult"

        /** 业务事件 */
        const val EVENT_BIZ = "bizEvent"
    }
}
