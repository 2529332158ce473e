package cn.lanbefen.tasksdk.api

/**
 * 余额消费结果。
 *
 * @property success 是否成功完成扣费
 * @property status 状态码，取值见 [STATUS_DEDUCTED] / [STATUS_INSUFFICIENT] / [STATUS_INSUFFICIENT_DIALOG_SHOWN]
 * @property price 本次消费金币数
 * @property balanceBeforeConsume 扣费前余额
 * @property balanceAfterConsume 扣费后余额
 * @property resultSource 结果来源
 * @property payload 扩展负载，可为空
 * @property message 错误或提示信息，可为空
 */
data class BalanceConsumeResult(
    val success: Boolean,
    val status: String,
    val price: Int,
    val balanceBeforeConsume: Int,
    val balanceAfterConsume: Int,
    val resultSource: String,
    val payload: Any? = null,
    val message: String? = null
) {
    /**
     * Status is a plain string, so compare it against these constants. Both insufficient cases are
     * distinct values: a caller can tell whether the dialog was actually shown, and success is a
     * separate flag.
     */
    companion object {
        /** 扣费成功 */
        const val STATUS_DEDUCTED = "deducted"

        /** 金币不足 */
        const val STATUS_INSUFFICIENT = "insufficient"

        /** 金币不足弹窗已展示 */
        const val STATUS_INSUFFICIENT_DIALOG_SHOWN = "insufficient_dialog_shown"
    }
}
