package cn.lanbefen.tasksdk.bridge

import cn.lanbefen.tasksdk.taskcore.data.TaskBaseData

/** Placeholder for handlers that don't need a payload. */
object EmptyData : TaskBaseData()
