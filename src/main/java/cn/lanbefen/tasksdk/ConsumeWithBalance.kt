/*
 * Validates a balance-consume request, then performs the remote consume, and hands either outcome
 * to an optional callback.
 */
package cn.lanbefen.tasksdk

import androidx.fragment.app.FragmentActivity

import cn.lanbefen.tasksdk.api.BalanceConsumeRequest
import cn.lanbefen.tasksdk.api.BalanceConsumeResult

/**
 * 使用余额抵扣消费，结果通过回调返回。
 *
 * 先校验请求参数，再调用余额消费接口；校验失败同样以失败结果回调。
 */
suspend fun consumeWithBalance(
    request: BalanceConsumeRequest,
    activity: FragmentActivity,
    callback: ((Result<BalanceConsumeResult>) -> Unit)?
) {
    val result = runCatching {
        // If validation throws, the block stops before the remote call, so no consume is
        // attempted.
        WebContainerSdk.validateBalanceConsumeRequest(request)
        WebContainerSdk.consumeByRemoteApi(activity, request)
    }
    callback?.invoke(result)
}
