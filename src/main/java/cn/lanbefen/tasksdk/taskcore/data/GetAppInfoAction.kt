/*
 * Fetches the app info for one package name from the remote API, and the key embeds that name, for
 * example GetAppInfoAction:pkg.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class GetAppInfoAction(
    private val api: TaskActionRemoteApiService,
    private val packageName: String
) : BaseResultAction<TaskAppInfoDto>() {

    override val actionName: String = "GetAppInfoAction"

    override val requestKey: String = "$actionName:$packageName"

    override suspend fun fetch(): TaskApiResponse<TaskAppInfoDto> {
        return api.getAppInfo(packageName)
    }
}
