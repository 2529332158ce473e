/*
 * Hooks to show and hide a loading indicator for an action, both doing nothing by default.
 */
package cn.lanbefen.tasksdk.request.ui

import cn.lanbefen.tasksdk.request.action.BaseResultAction

interface LoadingUi {
    fun show(action: BaseResultAction<*>) {}
    fun hide(action: BaseResultAction<*>) {}
}
