/*
 * Binding result whose status is false when the key is missing.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

data class UploadGoogleBindingResponse(
    @SerializedName("status")
    val status: Boolean = false
)
