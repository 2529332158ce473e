/*
 * Runs an action after making sure a session exists, and repeats it with a forced session refresh
 * when the error counts as an auth failure in the config. shouldRetry checks a thrown error's
 * business code or HTTP status against the config's lists. execute loops until the action succeeds
 * or an error cannot be retried, which it logs and rethrows.
 */
package cn.lanbefen.tasksdk.request.executor

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskNetworkConfig
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.request.action.ApiException
import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.taskcore.data.QuickLoginAction
import retrofit2.HttpException

class TaskRequestActionExecutor(
    private val networkConfig: TaskNetworkConfig
) : ActionExecutor {
    /**
     * Only ApiException and retrofit HttpException can count as auth failures, so any other
     * throwable is rethrown at once.
     */
    private fun shouldRetry(throwable: Throwable): Boolean {
        return when (throwable) {
            is ApiException -> networkConfig.authFailureBusinessCodes.contains(throwable.code)
            is HttpException -> networkConfig.authFailureHttpCodes.contains(throwable.code())
            else -> false
        }
    }

    // On auth failures the session is refreshed and the action retried, up to authRetryMaxCount times.
    override suspend fun execute(action: BaseResultAction<*>) {
        var retryCount = 0
        while (true) {
            try {
                // A QuickLoginAction runs without the session check.
                if (action !is QuickLoginAction) {
                    // The first attempt passes false and every retry passes true. A failure thrown
                    // here is caught and judged like one from the action.
                    WebContainerSdk.ensureSessionInternal(retryCount > 0)
                }
                action.execute()
                return
            } catch (throwable: Throwable) {
                // With authRetryMaxCount 2, failures at retryCount 0 and 1 retry, and the third
                // failure is logged and thrown.
                val canRetry = networkConfig.enableAutoRefreshOnAuthFailure &&
                    shouldRetry(throwable) &&
                    retryCount < networkConfig.authRetryMaxCount
                if (!canRetry) {
                    TaskSdkLogger.e(
                        "TaskSdkAction",
                        "action=${action.actionName} failed code=${(throwable as? ApiException)?.code} msg=${throwable.message}",
                        throwable
                    )
                    throw throwable
                }
                retryCount += 1
                TaskSdkLogger.d(
                    "TaskSdkAction",
                    "action=${action.actionName} auth failed, retry with refreshed session retry=$retryCount"
                )
            }
        }
    }
}
