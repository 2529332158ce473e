package cn.lanbefen.tasksdk.bridge

import com.google.gson.JsonElement

/**
 * Payload describing a generic HTTP request: method, path, optional query and body.
 */
data class GenericRequestData(
    val method: String = "GET",
    val path: String = "",
    val query: Map<String, Any?>? = null,
    val body: JsonElement? = null,
)
