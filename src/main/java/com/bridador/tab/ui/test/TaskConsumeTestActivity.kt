/*
 * A test screen that runs only the SDK's coin-consume flow, with no dial download. onCreate binds
 * the price field, the result text and the start button, fills in a price of 100, and sets the
 * button to call startConsumeTest. startConsumeTest checks the price, makes sure TaskSdkHost is
 * initialized, and sends one BalanceConsumeRequest through WebContainerSdk.consumeWithBalance. The
 * insufficient-balance handler and the final callback only write status into resultText and show
 * toasts.
 */
package com.bridador.tab.ui.test

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.BalanceConsumeRequest
import cn.lanbefen.tasksdk.api.InsufficientBalanceHandler
import cn.lanbefen.tasksdk.api.TaskUserInfo
import com.bridador.tab.R
import com.bridador.tab.tasksdk.TaskRewardAdCoordinator
import com.bridador.tab.tasksdk.TaskSdkHost
import com.bridador.tab.ui.BaseActivity
import com.jieli.component.utils.ToastUtil

/**
 * 任务消费测试页：单独测试 SDK 消费模块。
 */
class TaskConsumeTestActivity : BaseActivity() {
    private lateinit var priceEdit: EditText
    private lateinit var resultText: TextView
    private lateinit var consumeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_consume_test)
        title = "任务消费测试"

        // The !! makes a missing view id fail at once with a NullPointerException instead of
        // later.
        priceEdit = findViewById<EditText>(R.id.consume_price_edit)!!
        resultText = findViewById<TextView>(R.id.consume_result_text)!!
        consumeButton = findViewById<Button>(R.id.consume_start_btn)!!

        priceEdit.setText("100")
        resultText.text = "点击按钮后，只会测试任务消费弹窗，不会走表盘下载。"
        consumeButton.setOnClickListener { startConsumeTest() }
    }

    private fun startConsumeTest() {
        // Parsing yields null for empty text, non-digits or values beyond Int range, for example
        // "abc" or "99999999999".
        val price = priceEdit.text?.toString()?.trim()?.toIntOrNull()
        // Null, "0" and negative inputs such as "-5" stop here with a toast, so the SDK is never
        // called.
        if (price == null || price <= 0) {
            ToastUtil.showToastShort("请输入大于0的金币数")
            return
        }

        // This runs on every tap, before consumeWithBalance sends the request.
        TaskSdkHost.ensureInitialized(applicationContext)

        resultText.text = "消费请求中: source=$FIXED_SOURCE, price=$price"
        // isRewardReady() is read once, when the request is built, so showWatchAdAction reflects
        // ad readiness at the moment of the tap.
        WebContainerSdk.consumeWithBalance(
            activity = this,
            request = BalanceConsumeRequest(
                price = price,
                description = "表盘购买",
                source = FIXED_SOURCE,
                sourceType = 7,
                showWatchAdAction = TaskRewardAdCoordinator.isRewardReady(),
                insufficientBalanceHandler = object : InsufficientBalanceHandler {
                    override fun onPrimaryAction(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
                        resultText.text = "余额不足，主按钮跳任务页，当前金币=${userInfo.coins}"
                        // The page is opened with its own source tag, which keeps it apart from
                        // the reward-task source used below.
                        TaskSdkHost.openTaskPage(this@TaskConsumeTestActivity, "me_consume_test_primary")
                    }

                    override fun onSecondaryAction(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
                        resultText.text = "余额不足，次按钮执行看广告任务，当前金币=${userInfo.coins}"

                        // The callback reports either a started task, with its taskId and
                        // executeId, or a Throwable.
                        TaskSdkHost.startRewardVideoTask(
                            context = this@TaskConsumeTestActivity,
                            source = "me_consume_test_reward"
                        ) { callbackResult ->
                            callbackResult.onSuccess { ack ->
                                resultText.text = "看广告任务已启动: taskId=${ack.taskId}, executeId=${ack.executeId}"
                            }
                            callbackResult.onFailure { throwable ->
                                resultText.text = "看广告任务启动失败: ${throwable.message}"
                                // If the throwable has no message, the network_abnormality string
                                // is shown instead.
                                ToastUtil.showToastShort(throwable.message ?: getString(R.string.network_abnormality))
                            }
                        }
                    }

                    override fun onDialogDismiss(request: BalanceConsumeRequest, userInfo: TaskUserInfo) {
                        resultText.text = "消费弹窗已关闭，当前金币=${userInfo.coins}"
                    }
                },
            )
        ) { result ->
            result.onSuccess { consumeResult ->
                resultText.text =
                    "消费结果: success=${consumeResult.success}, status=${consumeResult.status}, price=${consumeResult.price}"

                // The toast needs both success being true and status equal to "deducted"; any
                // other result only updates the text.
                if (consumeResult.success && consumeResult.status == "deducted") {
                    ToastUtil.showToastShort("消费扣款成功")
                }
            }

            result.onFailure { error ->
                resultText.text = "消费失败: ${error.message}"
                ToastUtil.showToastShort(error.message ?: getString(R.string.network_abnormality))
            }
        }
    }

    companion object {
        /**
         * This value is shown in the status text and sent as source with every request.
         */
        private const val FIXED_SOURCE = "表盘购买测试"
    }
}
