/*
 * Contract for running one result action inside a coroutine, suspending until it finishes.
 */
package cn.lanbefen.tasksdk.request.executor

import cn.lanbefen.tasksdk.request.action.BaseResultAction

interface ActionExecutor {
    suspend fun execute(action: BaseResultAction<*>)
}
