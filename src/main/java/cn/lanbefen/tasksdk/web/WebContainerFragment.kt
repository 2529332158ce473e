/*
 * Embeds the same web task page in a fragment, building a WebContainerPageController in
 * onViewCreated from the WebPageRequest kept in its arguments and tearing it down with the view in
 * onDestroyView. Because the view can be destroyed and recreated while the fragment instance lives
 * on, the coroutine scope is recreated for each view. Page closure is reported to WebContainerSdk
 * at most once, either from closePage or from onDestroy when that destroy is not part of a
 * configuration change.
 */
package cn.lanbefen.tasksdk.web

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.bridge.BridgeResponse
import cn.lanbefen.tasksdk.databinding.ActivityTaskWebBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class WebContainerFragment : Fragment(), WebContainerBridgeHost {
    private var _binding: ActivityTaskWebBinding? = null
    /**
     * Throws IllegalStateException when read outside the span from onCreateView to onDestroyView.
     */
    private val binding
        get() = checkNotNull(_binding)
    private var uiScope = MainScope()
    private var controller: WebContainerPageController? = null
    /**
     * Both closePage and onDestroy try to notify, so this flag keeps notifyPageClosed to a
     * single call per fragment instance.
     */
    private var pageClosedNotified = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityTaskWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onDestroyView cancels the previous scope, and a cancelled scope cannot launch new
        // coroutines, so each new view gets a fresh one.
        uiScope = MainScope()
        // The framework restores arguments after recreation, so the request set in newInstance is
        // read again here.
        val request = arguments?.let { readPageRequest(it, ARG_REQUEST) }
            ?: throw IllegalStateException("WebPageRequest missing")

        controller = WebContainerPageController(
            pageRequest = request,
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
        WebContainerSdk.resumeRunningTasksOnPageResume(requireContext())
        controller?.syncDebugLogPanelFromPrefs()
    }

    fun handleBack(): Boolean {
        // True only when a controller exists and it consumed the back press.
        return controller?.handleBack() == true
    }

    override fun closePage() {
        notifyPageClosedIfNeeded()
        // Popping the back stack eventually calls onDestroy, whose notify call is then skipped
        // by the flag.
        parentFragmentManager.popBackStack()
    }

    override fun goBack() {
        if (handleBack()) {
            return
        }
        // When the controller does not consume back, the fragment removes itself instead.
        closePage()
    }

    override fun sendBridgeResponse(response: BridgeResponse) {
        controller?.sendBridgeResponse(response)
    }

    override fun onTaskAccepted(ack: TaskStartAck) {
        controller?.onTaskAccepted(ack)
    }

    /**
     * Teardown mirrors the activity: cancel coroutines, destroy the controller, then drop the
     * binding so no view is kept past the view lifecycle. Closure is notified in onDestroy.
     */
    override fun onDestroyView() {
        uiScope.cancel()
        controller?.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // A null activity or a real removal both notify; a destroy caused by a configuration
        // change skips it because the fragment is recreated.
        if (activity?.isChangingConfigurations != true) {
            notifyPageClosedIfNeeded()
        }
        super.onDestroy()
    }

    private fun notifyPageClosedIfNeeded() {
        if (pageClosedNotified) {
            return
        }
        // The flag is set only after a request is found, so missing arguments leave later calls
        // free to try again.
        val request = arguments?.let { readPageRequest(it, ARG_REQUEST) } ?: return
        pageClosedNotified = true
        WebContainerSdk.notifyPageClosed(request.taskId)
    }

    companion object {
        private const val ARG_REQUEST = "arg_request"

        fun newInstance(request: WebPageRequest): WebContainerFragment {
            return WebContainerFragment().apply {
                // Stored as a Parcelable argument so the request survives configuration changes
                // and restored state.
                arguments = Bundle().apply { putParcelable(ARG_REQUEST, request) }
            }
        }
    }

    private fun readPageRequest(bundle: Bundle, key: String): WebPageRequest? {
        // Same API 33 split as the activity: a typed getter on newer releases, a safe cast on
        // older ones.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, WebPageRequest::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(key) as? WebPageRequest
        }
    }
}
