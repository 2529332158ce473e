/*
 * Generic envelope Gson parses around every API payload: a numeric code, two optional message
 * fields and a typed data value.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

data class TaskApiResponse<T>(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: T? = null
) {
    /**
     * Codes 0 and 200 both count as success, so 401 fails.
     */
    fun success(): Boolean = code == 0 || code == 200
    /**
     * Prefers message, then msg, then fixed text.
     */
    fun errorMessage(): String = message ?: msg ?: "request failed"
}
