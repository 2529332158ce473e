package cn.lanbefen.tasksdk.api

/**
 * 金币不足时的自定义处理器。
 *
 * 三个回调的默认实现均为空，业务方按需覆盖。
 */
interface InsufficientBalanceHandler {
    /**
     * 用户点击主按钮时回调。
     */
    fun onPrimaryAction(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
        // No-op.
    }

    /**
     * 用户点击次按钮时回调。
     */
    fun onSecondaryAction(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
        // No-op.
    }

    /**
     * 金币不足弹窗关闭时回调。
     */
    fun onDialogDismiss(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
        // No-op.
    }
}
