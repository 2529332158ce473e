/*
 * Gson-mapped record of a task run. Every field defaults to 0 or an empty string, so a missing key
 * gives a blank value rather than null.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

data class TaskStartResultDto(
    @SerializedName("award") val award: Int = 0,
    @SerializedName("completeTime") val completeTime: String = "",
    @SerializedName("createTime") val createTime: String = "",
    @SerializedName("domain") val domain: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("ip") val ip: String = "",
    @SerializedName("returned") val returned: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("taskDate") val taskDate: String = "",
    @SerializedName("taskUniqueId") val taskUniqueId: String = "",
    @SerializedName("updateTime") val updateTime: String = "",
    @SerializedName("userId") val userId: Int = 0
) {
    /**
     * Compares the status case-insensitively, so "completed" and "Completed" both return true,
     * while the empty default status returns false.
     */
    fun isCompleted(): Boolean = status.equals("COMPLETED", ignoreCase = true)
}
