/*
 * Records one step of Google Play account binding as an action whose fetch makes no request and
 * returns a response carrying only Unit. Callers read the step back through toLogLine, which
 * flattens the fields into a single text line.
 */
package cn.lanbefen.tasksdk.taskcore.action

import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse

/**
 * Google Play 账号绑定调试轨迹。
 *
 * 这个 Action 本身不请求服务端，只把绑定阶段、GMS 状态和 provider 状态拼成一条日志行。
 */
class GoogleBindTraceAction(
    val phase: String,
    val detail: String,
    val uiActivity: String? = null,
    val gmsStatus: Int? = null,
    val gmsStatusName: String? = null,
    val providerAvailable: Boolean? = null,
    val success: Boolean? = null,
    override val actionName: String = ACTION_NAME,
) : BaseResultAction<Unit>() {

    override suspend fun fetch(): TaskApiResponse<Unit> {
        return TaskApiResponse(
            data = Unit,
        )
    }

    /**
     * Null fields are skipped, and detail always follows " | ". For example, phase "start",
     * gmsStatus 0, success true and detail "ok" give "phase=start gmsStatus=0 success=true | ok".
     */
    fun toLogLine(): String {
        return buildString {
            append("phase=")
            append(phase)
            if (uiActivity != null) {
                append(" ui=")
                append(uiActivity)
            }
            if (gmsStatus != null) {
                append(" gmsStatus=")
                append(gmsStatus)
            }
            if (gmsStatusName != null) {
                append(" gms=")
                append(gmsStatusName)
            }
            if (providerAvailable != null) {
                append(" provider=")
                append(providerAvailable)
            }
            if (success != null) {
                append(" success=")
                append(success)
            }
            append(" | ")
            append(detail)
        }
    }

    /**
     * ACTION_NAME is the default actionName value used by the constructor.
     */
    companion object {
        const val ACTION_NAME = "GoogleBindTraceAction"
    }
}
