/*
 * Starts the task with the given unique id through the remote API, returning TaskStartDto; the key
 * embeds the id, as StartTaskAction:u1.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class StartTaskAction(
    private val api: TaskActionRemoteApiService,
    private val taskUniqueId: String
) : BaseResultAction<TaskStartDto>() {

    override val actionName: String = "StartTaskAction"

    override val requestKey: String = "$actionName:$taskUniqueId"

    override suspend fun fetch(): TaskApiResponse<TaskStartDto> {
        return api.startTask(taskUniqueId)
    }
}
