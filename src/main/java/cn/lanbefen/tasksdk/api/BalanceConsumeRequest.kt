package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogTheme

/**
 * 余额消费请求。
 *
 * @property price 本次消费花费的金币数
 * @property description 业务描述，可为空
 * @property source 来源标识，可为空
 * @property sourceType 来源类型码，可为空
 * @property dialogTheme 金币不足弹窗风格
 * @property useSdkInsufficientDialog 是否使用 SDK 内置金币不足弹窗
 * @property showWatchAdAction 金币不足弹窗是否显示"看广告"按钮
 * @property insufficientBalanceHandler 金币不足时的回调，可为空
 */
data class BalanceConsumeRequest(
    val price: Int,
    val description: String? = null,
    val source: String? = null,
    val sourceType: Int? = null,
    val dialogTheme: WatchFaceTaskDialogTheme = WatchFaceTaskDialogTheme.DARK,
    val useSdkInsufficientDialog: Boolean = true,
    val showWatchAdAction: Boolean = true,
    val insufficientBalanceHandler: InsufficientBalanceHandler? = null
)
