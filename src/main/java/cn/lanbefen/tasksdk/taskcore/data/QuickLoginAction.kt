/*
 * Sends the given quick-login body to the remote API and returns the QuickLoginData it answers
 * with.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class QuickLoginAction(
    private val api: TaskActionRemoteApiService,
    private val body: Map<String, Any>
) : BaseResultAction<QuickLoginData>() {

    override val actionName: String = "QuickLoginAction"

    /**
     * Absent loginId or device entries print as null, for example QuickLoginAction:null:d1.
     */
    override val requestKey: String = "$actionName:${body["loginId"]}:${body["device"]}"

    override suspend fun fetch(): TaskApiResponse<QuickLoginData> {
        return api.quickLogin(body)
    }
}
