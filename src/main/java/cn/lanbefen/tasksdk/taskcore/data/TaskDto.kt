/*
 * Gson model of one task-list entry, which also inherits taskType, cdKey and the other shared
 * fields from TaskBaseData.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin generates a no-arg constructor, so keys missing
 * from the JSON keep these defaults. The extra field goes through ExtraDtoDeserializer instead of
 * reflective mapping.
 */
data class TaskDto(
    @SerializedName("completionStatus")
    val completionStatus: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("actionText")
    val actionText: String = "",
    @SerializedName("promptWords")
    val promptWords: String = "",
    @SerializedName("rewardAmount")
    val rewardAmount: Int = 0,
    @SerializedName("sorted")
    val sorted: Int = 0,
    @SerializedName("taskUniqueId")
    val taskUniqueId: String = "",
    @SerializedName("limitNum")
    val limitNum: Int = 0,
    @SerializedName("completedNum")
    val completedNum: Int = 0,
    @SerializedName("progress")
    val progress: Double = 0.0,
    @JsonAdapter(ExtraDtoDeserializer::class)
    @SerializedName("extra")
    val extra: ExtraDto? = null,
    @SerializedName("taskGetTime")
    val taskGetTime: String? = null
) : TaskBaseData()
