/*
 * Forwards the task dialog's button and dismiss events to the request's
 * insufficientBalanceHandler, passing the original request and the possibly null user info. The
 * dialog config argument is never read, and when no handler is set each event is dropped.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.BalanceConsumeRequest
import cn.lanbefen.tasksdk.api.TaskUserInfo
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogConfig
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogListener

/** 把 UI 层弹窗动作转发回业务传入的回调。 */
class InsufficientBalanceDialogListener(
    private val request: BalanceConsumeRequest,
    private val userInfo: TaskUserInfo?,
) : WatchFaceTaskDialogListener {
    /**
     * Watching a video to unlock maps to the handler's secondary action, while going to tasks
     * below maps to the primary one.
     */
    override fun onWatchVideoUnlock(config: WatchFaceTaskDialogConfig) {
        request.insufficientBalanceHandler?.onSecondaryAction(request, userInfo)
    }

    override fun onGoToTasks(config: WatchFaceTaskDialogConfig) {
        request.insufficientBalanceHandler?.onPrimaryAction(request, userInfo)
    }

    override fun onDialogDismiss(config: WatchFaceTaskDialogConfig) {
        request.insufficientBalanceHandler?.onDialogDismiss(request, userInfo)
    }
}
