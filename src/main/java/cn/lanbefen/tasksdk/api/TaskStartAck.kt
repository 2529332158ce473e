package cn.lanbefen.tasksdk.api

/**
 * 宿主任务启动回调结果。
 */
data class TaskStartAck(
    val accepted: Boolean,
    val executeId: String? = null,
    val taskId: String? = null,
    val status: String = "started",
    val message: String? = null,
    val extra: Map<String, Any?> = emptyMap()
)
