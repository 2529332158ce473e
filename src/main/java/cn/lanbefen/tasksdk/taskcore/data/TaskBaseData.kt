/*
 * Base for task DTOs whose fields are set only through deserialization.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.annotations.SerializedName

/**
 * Gson writes fields by reflection and bypasses the private setters, so other code can only read
 * these values.
 */
open class TaskBaseData {
    @SerializedName("taskType")
    var taskType: String? = null
        private set

    var cdKey: String? = null
        private set

    var activationCode: String? = null
        private set

    var actionType: String? = null
        private set

    var source: String? = null
        private set

    var taskId: String? = null
        private set
}
