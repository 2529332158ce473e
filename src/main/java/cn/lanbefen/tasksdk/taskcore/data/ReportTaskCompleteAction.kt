/*
 * Posts the given completion body to the remote API with an untyped result; the key uses only
 * taskNo, e.g. ReportTaskCompleteAction:taskNo=T1.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class ReportTaskCompleteAction(
    private val api: TaskActionRemoteApiService,
    private val body: Map<String, Any>
) : BaseResultAction<Any>() {

    override val actionName: String = "ReportTaskCompleteAction"

    override val requestKey: String = "$actionName:taskNo=${body["taskNo"]}"

    override suspend fun fetch(): TaskApiResponse<Any> {
        return api.reportTaskComplete(body)
    }
}
