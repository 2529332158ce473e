/*
 * Fetches the status of one task by its task number, and the key embeds that number, so task T1
 * gives GetTaskStatusAction:T1.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class GetTaskStatusAction(
    private val api: TaskActionRemoteApiService,
    private val taskNo: String
) : BaseResultAction<TaskStartResultDto>() {

    override val actionName: String = "GetTaskStatusAction"

    override val requestKey: String = "$actionName:$taskNo"

    override suspend fun fetch(): TaskApiResponse<TaskStartResultDto> {
        return api.getTaskStatus(taskNo)
    }
}
