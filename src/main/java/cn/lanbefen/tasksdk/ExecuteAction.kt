/*
 * Awaits an action through the request manager and maps its three outcomes into a Result for an
 * optional callback.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.request.engine.RequestManager

import java.util.concurrent.CancellationException

/**
 * 执行 Action，结果通过回调返回。
 *
 * 回调参数：
 * - 成功：[Result] 包含 payload 对象
 * - 取消：[Result] 携带 [CancellationException]
 * - 失败：[Result] 携带失败原因
 */
suspend fun executeAction(action: BaseResultAction, callback: ((Result<Any?>) -> Unit)?) {
    val result = runCatching {
        // Canceled and Error become throws inside runCatching, so both arrive as failures. Success
        // yields its data, which may be null.
        when (val result = RequestManager.await(action)) {
            is ActionResult.Success -> result.data
            is ActionResult.Canceled -> throw CancellationException("action canceled")
            is ActionResult.Error -> throw result.error
        }
    }
    callback?.invoke(result)
}
