/*
 * Binds actions to the SDK's shared TaskApiCaller: the final no-argument fetch passes
 * requireTaskApiCaller's result to the subclass's fetch(caller).
 */
package cn.lanbefen.tasksdk.request.action

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse

abstract class TaskSdkApiAction<R> : BaseResultAction<R>() {
  final override suspend fun fetch(): TaskApiResponse<R> {
    return fetch(WebContainerSdk.requireTaskApiCaller())
  }

  abstract suspend fun fetch(caller: TaskApiCaller): TaskApiResponse<R>
}
