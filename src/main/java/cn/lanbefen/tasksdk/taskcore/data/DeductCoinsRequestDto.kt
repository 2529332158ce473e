package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

/**
 * 扣金币请求体数据对象。
 *
 * 字段语义：
 * - [value] 扣款金额。
 * - [description] 扣款备注。
 * - [source] 扣款来源标识。
 * - [sourceType] 扣款来源类型。
 */
data class DeductCoinsRequestDto(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("sourceType")
    val sourceType: Int? = null,
    @SerializedName("value")
    val value: Int,
)
