/*
 * Shows a web task page in a full-screen activity: it reads the WebPageRequest from the launch
 * intent and builds a WebContainerPageController over the inflated views and a main-thread
 * coroutine scope. Bridge requests reach the controller through the WebContainerBridgeHost
 * methods. closePage and goBack end in finish, which reports the task's page as closed to
 * WebContainerSdk. onResume and the notification permission result both ask the SDK to resume
 * running tasks. Teardown cancels the scope before destroying the controller.
 */
package cn.lanbefen.tasksdk.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.bridge.BridgeResponse
import cn.lanbefen.tasksdk.databinding.ActivityTaskWebBinding
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class WebContainerActivity : AppCompatActivity(), WebContainerBridgeHost {
    private lateinit var binding: ActivityTaskWebBinding
    private val uiScope = MainScope()
    private var pageRequest: WebPageRequest? = null
    private var controller: WebContainerPageController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or wrongly typed extra makes creation throw IllegalStateException; launching
        // through start() puts the extra in place.
        pageRequest = readPageRequest(intent, EXTRA_REQUEST)
            ?: throw IllegalStateException("WebPageRequest missing")

        controller =
            WebContainerPageController(
                pageRequest = pageRequest!!,
                webView = binding.webView,
                progressBar = binding.progressBar,
                errorLayout = binding.errorLayout,
                errorTitle = binding.errorTitle,
                errorMessage = binding.errorMessage,
                retryButton = binding.retryButton,
                scope = uiScope,
                host = this
            ).also {
                it.bindDebugLogPanelSwitch(binding.debugLogPanelSwitch)
                it.start()
            }
    }

    override fun onResume() {
        super.onResume()
        WebContainerSdk.resumeRunningTasksOnPageResume(this)
        controller?.syncDebugLogPanelFromPrefs()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when the controller reports that it handled it; otherwise default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && controller?.handleBack() == true) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        // Reporting here covers closePage, goBack and default back handling, because each of them
        // ends in finish.
        pageRequest?.let {
            WebContainerSdk.notifyPageClosed(it.taskId)
        }

        super.finish()
    }

    override fun closePage() {
        finish()
    }

    override fun goBack() {
        if (controller?.handleBack() == true) {
            return
        }

        finish()
    }

    override fun sendBridgeResponse(response: BridgeResponse) {
        controller?.sendBridgeResponse(response)
    }

    override fun onTaskAccepted(ack: TaskStartAck) {
        controller?.onTaskAccepted(ack)
    }

    override fun onDestroy() {
        // Cancelling first stops pending coroutines before the controller they may touch is
        // destroyed.
        uiScope.cancel()
        controller?.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_REQUEST = "task_sdk_request"
        const val BRIDGE_NAME = "LanbeFenWebBridge"
        /**
         * JavaScript expressions guarded with &&, so evaluating them yields a falsy value instead
         * of throwing when the page has not defined window.LanbeFenWebContainer.
         */
        const val EVENT_FUNCTION = "window.LanbeFenWebContainer && window.LanbeFenWebContainer.onNativeEvent"
        const val CALLBACK_FUNCTION =
            "window.LanbeFenWebContainer && window.LanbeFenWebContainer.onNativeCallback"
        private const val POST_NOTIFICATIONS_REQUEST_CODE = 101

        fun start(context: Context, request: WebPageRequest) {
            val intent = Intent(context, WebContainerActivity::class.java)
                .putExtra(EXTRA_REQUEST, request)

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    private fun readPageRequest(intent: Intent, key: String): WebPageRequest? {
        // API 33 adds a type-checked getter; older releases use the untyped getter and a safe
        // cast, so a value of the wrong type yields null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(key, WebPageRequest::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(key) as? WebPageRequest
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any result for this code resumes tasks, whether or not the permission was granted.
        if (requestCode == POST_NOTIFICATIONS_REQUEST_CODE) {
            WebContainerSdk.resumeRunningTasksOnPageResume(this)
        }
    }
}
