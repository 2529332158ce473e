/*
 * Gson-mapped task payload with each field bound to its JSON key. Because every parameter has a
 * default, an absent key leaves numbers at 0 and the other fields null.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

data class TaskStartDto(
    @SerializedName("link") val link: String? = null,
    @SerializedName("stayTime") val stayTime: Int = 0,
    @SerializedName("taskNo") val taskNo: Int = 0,
    @SerializedName("taskType") val taskType: String? = null,
    @SerializedName("taskUniqueId") val taskUniqueId: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("movieId") val movieId: String? = null,
    @SerializedName("episodes") val episodes: List<String>? = null,
    @SerializedName("coins") val coins: List<String>? = null,
    @SerializedName("inviteCode") val inviteCode: String? = null

)
