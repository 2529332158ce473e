/*
 * Holds the quick-login response as bound by Gson; every field is nullable and is null when the
 * JSON omits it.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

data class QuickLoginData(
    @SerializedName("quickLoginId") val quickLoginId: String? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("name") val name: String? = null
)
