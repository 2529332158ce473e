/*
 * Per-action lifecycle hooks typed to the action's result, each with an empty default so
 * implementers override only what they need.
 */
package cn.lanbefen.tasksdk.request.ui

import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.action.BaseResultAction

interface ActionCallback<T> {
    fun onStart(action: BaseResultAction<T>) {}
    fun onResult(action: BaseResultAction<T>, result: ActionResult<T>) {}
    fun onFinish(action: BaseResultAction<T>) {}
}
