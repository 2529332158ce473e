/*
 * Bridge reply with callbackId, numeric code, message and optional data; defaults are code 0 and
 * "ok".
 */
package cn.lanbefen.tasksdk.bridge

data class BridgeResponse(
    val callbackId: String? = null,
    val code: Int = 0,
    val message: String = "ok",
    val data: Any? = null,
)
