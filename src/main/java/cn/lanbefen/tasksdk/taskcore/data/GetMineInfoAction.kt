/*
 * Fetches mine info from the remote API; taking no arguments, it is the only action here not
 * overriding requestKey.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class GetMineInfoAction(
    private val api: TaskActionRemoteApiService
) : BaseResultAction<TaskMineInfoDto>() {

    override val actionName: String = "GetMineInfoAction"

    override suspend fun fetch(): TaskApiResponse<TaskMineInfoDto> {
        return api.getMineInfo()
    }
}
