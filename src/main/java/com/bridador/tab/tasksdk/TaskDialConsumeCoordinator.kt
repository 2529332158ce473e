/*
 * Gates a watch-face action behind a coin deduction. consumeIfNeeded runs the callback at once for
 * free dials. For paid dials it sets up the task host and asks the web container SDK to deduct the
 * dial's coins, passing a handler for the insufficient-balance dialog: its primary action opens
 * the task page, and its secondary action starts a reward-video task. For paid dials the callback
 * runs only on a reported deduction, and call failures show a toast.
 */
package com.bridador.tab.tasksdk

import android.util.Log
import androidx.fragment.app.FragmentActivity
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.BalanceConsumeRequest
import cn.lanbefen.tasksdk.api.InsufficientBalanceHandler
import cn.lanbefen.tasksdk.api.TaskUserInfo
import com.bridador.tab.R
import com.bridador.tab.bean.dial.DialList
import com.jieli.component.utils.ToastUtil

object TaskDialConsumeCoordinator {

    private const val TAG = "TaskDialConsume"
    private const val WATCH_FACE_SOURCE_TYPE= 7
    private const val WATCH_FACE_DESCRIPTION= "表盘购买"

    @JvmStatic
    fun isPaidDial(dial: DialList?): Boolean {
        return (dial?.coins ?: 0) > 0
    }

    @JvmStatic
    fun resolveConsumePrice(dial: DialList?): Int {
        return dial?.coins ?: 0
    }

    @JvmStatic
    fun consumeIfNeeded(
        activity: FragmentActivity,
        dial: DialList?,
        onSuccess: Runnable
    ) {
        if (!isPaidDial(dial)) {
            onSuccess.run()
            return
        }

        val price = resolveConsumePrice(dial)
        if (price <= 0) {
            Log.w(TAG, "paid dial has invalid price, skip consume dialId=${dial?.id}")
            onSuccess.run()
            return
        }

        val appContext = activity.applicationContext
        // Runs before the SDK request below, so the host is set up before any consume call or
        // dialog action.
        TaskSdkHost.ensureInitialized(appContext)

        val source = buildRequestSource(activity, dial)
        // Sampled once, only to decide whether the dialog offers the watch-ad action.
        // onSecondaryAction checks again at click time because readiness can change while the
        // dialog is open.
        val rewardReady = TaskRewardAdCoordinator.isRewardReady()
        Log.d(TAG, "consume request dialId=${dial?.id} source=$source price=$price")

        WebContainerSdk.consumeWithBalance(
            activity,
            BalanceConsumeRequest(
                price = price,
                description = WATCH_FACE_DESCRIPTION,
                source = source,
                sourceType = WATCH_FACE_SOURCE_TYPE,
                showWatchAdAction = rewardReady,
                insufficientBalanceHandler = object : InsufficientBalanceHandler {
                    override fun onPrimaryAction(
                        request: BalanceConsumeRequest,
                        userInfo: TaskUserInfo
                    ) {
                        Log.d(TAG, "insufficient balance primary action dialId=${dial?.id} coins=${userInfo.coins}")
                        // The string passed here tags where the task page was opened from.
                        TaskSdkHost.openTaskPage(activity, "dial_consume_primary")
                    }

                    override fun onSecondaryAction(
                        request: BalanceConsumeRequest,
                        userInfo: TaskUserInfo
                    ) {
                        if (!TaskRewardAdCoordinator.isRewardReady()) {
                            Log.d(TAG, "insufficient balance secondary action ignored because reward ad not ready dialId=${dial?.id}")
                            return
                        }
                        Log.d(TAG, "insufficient balance secondary action dialId=${dial?.id} coins=${userInfo.coins}")
                        TaskSdkHost.startRewardVideoTask(
                            activity,
                            source = "dial_consume_secondary_reward"
                        ) { result ->
                            result.onSuccess { ack ->
                                Log.d(
                                    TAG,
                                    "reward task started dialId=${dial?.id} taskId=${ack.taskId} executeId=${ack.executeId}"
                                )
                            }.onFailure { throwable ->
                                Log.e(TAG, "start reward task failed dialId=${dial?.id}", throwable)
                                // Falls back to the network-error string when the throwable has no
                                // message.
                                ToastUtil.showToastShort(
                                    throwable.message ?: activity.getString(R.string.network_abnormality)
                                )
                            }
                        }
                    }

                    override fun onDialogDismiss(
                        request: BalanceConsumeRequest,
                        userInfo: TaskUserInfo
                    ) {
                        Log.d(TAG, "insufficient balance dialog dismissed dialId=${dial?.id} coins=${userInfo.coins}")
                    }
                }
            )
        ) { result ->
            result.onSuccess { consumeResult ->
                Log.d(
                    TAG,
                    "consume result dialId=${dial?.id} success=${consumeResult.success} status=${consumeResult.status} price=${consumeResult.price}"
                )
                // 只有明确扣款成功才继续
                if (consumeResult.success && consumeResult.status == "deducted") {
                    // Reached only when success is true and status is exactly "deducted". Any
                    // other combination ends here without running the callback and without a
                    // toast.
                    onSuccess.run()
                }
            }.onFailure { throwable ->
                Log.e(TAG, "consume failed dialId=${dial?.id}", throwable)
                // Same fallback as the reward path: a null message shows the network-error string.
                ToastUtil.showToastShort(
                    throwable.message ?: activity.getString(R.string.network_abnormality)
                )
            }
        }
    }

    private fun buildRequestSource(activity: FragmentActivity, dial: DialList?): String {
        // A null or blank name uses the localized paid_tx string, so a name of "  " sends that
        // string as the source.
        return dial?.name?.takeIf { it.isNotBlank() } ?: run { activity.getString(R.string.paid_tx)  }
    }
}
