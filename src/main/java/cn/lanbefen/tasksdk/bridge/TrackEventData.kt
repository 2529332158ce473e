/*
 * Holds an optional event name and payload map, both defaulting to null.
 */
package cn.lanbefen.tasksdk.bridge

import cn.lanbefen.tasksdk.taskcore.data.TaskBaseData

data class TrackEventData(
    val event: String? = null,
    val data: Map<String, Any?>? = null
) : TaskBaseData()
