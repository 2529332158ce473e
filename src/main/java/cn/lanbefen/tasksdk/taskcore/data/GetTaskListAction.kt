/*
 * Fetches the task list from the remote API, formal or not, and the flag is part of the key:
 * GetTaskListAction:formal=true or formal=false.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

class GetTaskListAction(
    private val api: TaskActionRemoteApiService,
    private val formal: Boolean
) : BaseResultAction<List<TaskDto>>() {

    override val actionName: String = "GetTaskListAction"

    override val requestKey: String = "$actionName:formal=$formal"

    override suspend fun fetch(): TaskApiResponse<List<TaskDto>> {
        return api.getTaskList(formal)
    }
}
