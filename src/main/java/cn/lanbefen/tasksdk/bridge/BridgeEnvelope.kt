package cn.lanbefen.tasksdk.bridge

import com.google.gson.JsonElement

/**
 * Envelope for incoming JSBridge requests.
 */
data class BridgeEnvelope(
    val callbackId: String? = null,
    val data: JsonElement? = null,
)
