/*
 * Named native event whose data map defaults to empty.
 */
package cn.lanbefen.tasksdk.bridge

data class NativeEventPayload(
    val event: String,
    val data: Map<String, Any?> = emptyMap(),
)
