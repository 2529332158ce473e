package cn.lanbefen.tasksdk.bridge

/** Generic event payload carrying just a taskId. */
data class TaskIdData(val taskId: String? = null)
