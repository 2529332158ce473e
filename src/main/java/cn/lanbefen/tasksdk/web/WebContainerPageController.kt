/*
 * Drives one task web page inside a WebView: start() registers an event sink, configures the
 * WebView and exposes the JavaScript bridge, then loadPage() prepares the web environment, syncs
 * session cookies and loads the built task URL inside a coroutine. When load progress reaches 100,
 * a page context object is written into the page, which sets pageReady and releases the native
 * events queued until then. Native events and bridge responses both reach the page through
 * evaluateJavascriptCallback, which posts the script to the WebView. A debug log overlay can be
 * attached to the enclosing taskWebRoot, and destroy() undoes the sink and bridge registration.
 */
package cn.lanbefen.tasksdk.web

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import cn.lanbefen.tasksdk.R
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.WebContainerDelegate
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.api.WebSession
import cn.lanbefen.tasksdk.bridge.BridgeResponse
import cn.lanbefen.tasksdk.bridge.NativeEventPayload
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.debug.TaskSdkDebugPrefs
import cn.lanbefen.tasksdk.debug.TaskSdkLogBuffer
import cn.lanbefen.tasksdk.debug.TaskSdkLogPanelOverlay
import cn.lanbefen.tasksdk.taskcore.impl.TaskIntentHelper
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlin.text.trimIndent

/**
 * Switches its views between loading, content and error states; scope runs the page-loading work,
 * and host is passed on to the JavaScript bridge.
 */
internal class WebContainerPageController(
    private val pageRequest: WebPageRequest,
    private val webView: WebView,
    private val progressBar: ProgressBar,
    private val errorLayout: View,
    private val errorTitle: TextView,
    private val errorMessage: TextView,
    private val retryButton: Button,
    private val scope: CoroutineScope,
    private val host: WebContainerBridgeHost,
) {
    private val gson = Gson()
    private val delegate: WebContainerDelegate = WebContainerSdk.requireDelegate()
    /**
     * Ids from acknowledged task starts; eventSink uses them to accept events aimed at tasks
     * started from this page, and the linked sets ignore duplicates.
     */
    private val activeTaskIds = linkedSetOf<String>()
    private val activeExecuteIds = linkedSetOf<String>()
    private val gateway = WebEventGateway(pageRequest, webView.context, delegate)
    private val cookieSyncManager = WebSessionCookieSyncManager()
    /**
     * Holds events that arrive before the page context is injected; they are flushed in arrival
     * order once pageReady turns true.
     */
    private val pendingNativeEvents = CopyOnWriteArrayList<NativeEventPayload>()
    /**
     * Volatile, so a write made on one thread is seen by the threads that deliver events.
     */
    @Volatile
    private var pageReady = false
    private val bridge = WebContainerJavascriptBridge(host, cookieSyncManager, pageRequest, gateway, scope, gson)
    /**
     * Session returned by the last cookie sync, embedded in the injected page context.
     */
    private var syncedSession: WebSession? = null
    private var currentPageUrl: String? = null

    private val eventSink = object : WebContainerEventSink {
        // An event with neither target is a broadcast and is always accepted. Otherwise the
        // execute id must be one recorded by onTaskAccepted, or the task id must match this page's
        // request or a recorded task. For example, target ("t2", null) passes only after an ack
        // carried taskId t2.
        override fun accepts(targetTaskId: String?, targetExecuteId: String?): Boolean {
            if (targetTaskId.isNullOrBlank() && targetExecuteId.isNullOrBlank()) {
                return true
            }
            if (!targetExecuteId.isNullOrBlank() && targetExecuteId in activeExecuteIds) {
                return true
            }
            if (!targetTaskId.isNullOrBlank()) {
                if (targetTaskId == pageRequest.taskId) {
                    return true
                }
                if (targetTaskId in activeTaskIds) {
                    return true
                }
            }
            return false
        }

        override fun sendNativeEvent(event: NativeEventPayload) {
            sendNativeEventInternal(event)
        }
    }

    val request: WebPageRequest
        get() = pageRequest

    /**
     * Registers the sink, installs the clients and bridge, and triggers the first load; the retry
     * button reruns only loadPage.
     */
    fun start() {
        WebContainerSdk.registerEventSink(eventSink)
        applyDebugLogPanelEnabled(TaskSdkDebugPrefs.isLogPanelEnabled(webView.context))
        TaskSdkLogger.d("WebContainerPage", "start load taskId=${pageRequest.taskId} source=${pageRequest.source}")
        webView.isFocusableInTouchMode = true
        webView.isFocusable = true
        // The callback hides the bar at 100 and injects the page context at that point, so
        // injection repeats for every load that reaches 100.
        initSettings(webView) { progress ->
            progressBar.progress = progress
            progressBar.visibility = if (progress < 100) View.VISIBLE else View.GONE
            if (progress >= 100) {
                injectPageContext()
            }
        }
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.addJavascriptInterface(bridge, "LanbeFenWebBridge")
        retryButton.setOnClickListener {
            loadPage()
        }
        loadPage()
    }

    /**
     * 取出MimeType类型
     */
    private fun getMimeTypeFromUrl(url: String): String {
        // Fallback used when the URL has no extension, the lookup finds nothing or it throws. For
        // example, "data.json" gives application/json, and "app.js" gives whatever MimeTypeMap
        // maps js to.
        var type = "*/*"
        try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)

            if (extension.isNotBlank()) {
                // Manually intercept to fix JSON MIME type
                type = if (extension == "json") {
                    "application/json"
                } else {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return type
                }
            }
        } catch (e: Exception) {
            TaskSdkLogger.e("WebContainerPageController", e.message ?: "", e)
        }
        return type
    }

    fun WebResourceRequest.assetsResourceRequest(context: Context): WebResourceResponse? {
        return try {
            val url = this.url.toString()
            val filename = url.substring(url.lastIndexOf("/") + 1)
            val extension = url.substring(url.lastIndexOf(".") + 1)
            val path = "$extension/$filename"
            val mime: String = getMimeTypeFromUrl(url)
            val response = WebResourceResponse(mime, "UTF-8", context.assets.open(path))
            response.responseHeaders = mapOf(
                "access-control-allow-origin" to "*"
            )
            response
        } catch (e: Exception) {
            TaskSdkLogger.e("WebContainerPageController", e.message ?: "", e)
            null
        }
    }


    /**
     * True only for URLs with the android_asset prefix; other file: URLs don't match.
     */
    fun WebResourceRequest.isAssetsResource(): Boolean {
        val url = this.url.toString()
        return url.startsWith("file:///android_asset/")
    }


    private fun initSettings(webView: WebView, progress: (Int) -> Unit) {
        // Remote WebView debugging follows the logcat switch.
        WebView.setWebContentsDebuggingEnabled(TaskSdkLogger.isLogcatEnabled())

        // 在初始化WebView时判断当前主题
        val isDarkTheme = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

// 根据Android版本设置主题效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the algorithmic darkening setting is used; older WebViews fall back to
            // force dark when the feature is supported, and otherwise the setting is left
            // unchanged.
            webView.settings.setAlgorithmicDarkeningAllowed(isDarkTheme)
        } else if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {

            WebSettingsCompat.setForceDark(webView.settings,
                if (isDarkTheme) WebSettingsCompat.FORCE_DARK_ON
                else WebSettingsCompat.FORCE_DARK_OFF)
        }

        // Both clients report load progress through the same callback.
        webView.webViewClient = WebViewClientImpl(progress, this)
        webView.webChromeClient = WebChromeClientImpl(progress)
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.isVerticalScrollBarEnabled = false
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
        webView.settings.displayZoomControls = false
        webView.settings.useWideViewPort = true
        webView.settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Serialises the task fields, host package and version, project config and synced session into
     * one JSON object and assigns it to a window global. pageReady is set only after that script
     * is issued, and flushed events are posted afterwards, so they are queued behind the context
     * assignment.
     */
    private fun injectPageContext() {
        val config = WebContainerSdk.getTaskServiceConfig()
        // A failed version lookup leaves appVersion null instead of aborting injection.
        val appVersion = runCatching {
            webView.context.packageManager.getPackageInfo(webView.context.packageName, 0).versionName
        }.getOrNull()
        val payload = gson.toJson(
            mapOf(
                "taskId" to pageRequest.taskId,
                "taskType" to pageRequest.taskType,
                "source" to pageRequest.source,
                "tabId" to pageRequest.tabId,
                "action" to pageRequest.action,
                "bridgeName" to "LanbeFenWebBridge",
                "hostPackageName" to webView.context.packageName,
                "appVersion" to appVersion,
                "projectConfig" to mapOf(
                    "userBaseUrl" to config.userBaseUrl,
                    "formal" to config.formal,
                    "clientId" to config.projectClientId,
                    "deviceId" to config.projectDeviceId,
                    "loginId" to config.projectLoginId,
                    "packageName" to config.projectPackageName,
                    "domain" to config.projectDomain,
                    "storeUrlTemplate" to config.storeUrlTemplate,
                    "reviewUrlTemplate" to config.reviewUrlTemplate,
                    "preferredStorePackage" to config.preferredStorePackage,
                ),
                "session" to syncedSession,
            )
        )
        webView.evaluateJavascript("window.__WEB_CONTAINER_CONTEXT__ = $payload;", null)
        pageReady = true
        flushPendingNativeEvents()
    }

    private fun loadPage() {
        // Cleared so that events raised during a reload are queued until the new page's context is
        // injected.
        pageReady = false
        errorLayout.visibility = View.GONE
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        scope.launch {
            runCatching {
                // The timeout is the configured call timeout plus 5 seconds, in milliseconds: a 30
                // s call timeout gives 35000.
                val timeoutMs = (WebContainerSdk.getTaskServiceConfig().networkConfig.callTimeoutSeconds + 5L) * 1000L
                withTimeout(timeoutMs) {
                    // The page URL is the request's own URL, else the task URL of the web
                    // environment (the override or the server's theme.taskUrl), with the app's
                    // query parameters; the session cookies are written for it first.
                    WebContainerSdk.ensureWebReadyInternal(forceRefresh = false)
                    val buildUrl = TaskIntentHelper.buildTaskUrl(
                        webView.context,
                        pageRequest.url ?: WebContainerSdk.requireCurrentTaskUrl()
                    ).toString()
                    syncedSession = cookieSyncManager.sync(buildUrl)
                    currentPageUrl = buildUrl
                }
            }.onSuccess {
                // Assigned at the end of the successful block, so it is never null here.
                val url = checkNotNull(currentPageUrl)
                // Empties the log buffer so the panel shows only this load's logs.
                if (TaskSdkLogger.isLogPanelEnabled()) {
                    TaskSdkLogBuffer.clear()
                }
                TaskSdkLogger.d("WebContainerPage", "cookie sync success, load url=$url")
                webView.loadUrl(url)
            }.onFailure {
                // Timeouts and any exception from readiness, URL building or cookie sync end up
                // here and show the error page.
                val message = it.message ?: "WEB_PAGE_INIT_FAILED"
                TaskSdkLogger.e("WebContainerPage", "page init failed", it)
                WebContainerSdk.notifyBridgeError("pageInit", message)
                showErrorPage(message)
            }
        }
    }

    /**
     * Before the page is ready the event is only queued; afterwards it is sent as JSON to the
     * page's onNativeEvent handler.
     */
    private fun sendNativeEventInternal(event: NativeEventPayload) {
        if (!pageReady) {
            pendingNativeEvents += event
            return
        }
        val payloadJson = gson.toJson(event)
        evaluateJavascriptCallback(
            "window.LanbeFenWebContainer && window.LanbeFenWebContainer.onNativeEvent",
            payloadJson,
        )
    }

    private fun flushPendingNativeEvents() {
        if (!pageReady || pendingNativeEvents.isEmpty()) {
            return
        }
        // Takes a snapshot and then clears, so the loop runs over a fixed list; if pageReady drops
        // during the loop, sendNativeEventInternal re-queues the remaining events.
        val queued = pendingNativeEvents.toList()
        pendingNativeEvents.clear()
        queued.forEach(::sendNativeEventInternal)
    }

    /**
     * Returns true when the WebView's history consumed the back press, and false so the caller can
     * handle it.
     */
    fun handleBack(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun onTaskAccepted(ack: TaskStartAck) {
        // Null or blank ids are ignored, so only real ids widen what eventSink accepts.
        ack.taskId?.takeIf(String::isNotBlank)?.let(activeTaskIds::add)
        ack.executeId?.takeIf(String::isNotBlank)?.let(activeExecuteIds::add)
    }

    /**
     * Unlike native events, responses are not held back by pageReady.
     */
    fun sendBridgeResponse(response: BridgeResponse) {
        evaluateJavascriptCallback(
            "window.LanbeFenWebContainer && window.LanbeFenWebContainer.onNativeCallback",
            gson.toJson(response),
        )
    }

    /**
     * The title is a fixed code, and the message comes from the failure.
     */
    fun showErrorPage(message: String) {
        progressBar.visibility = View.GONE
        webView.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        errorTitle.text = "WEB_PAGE_INIT_FAILED"
        errorMessage.text = message
    }

    private fun evaluateJavascriptCallback(functionExpression: String, payloadJson: String) {
        // The expression is used both as a guard and as the callee; with the window.X &&
        // window.X.fn form, a missing object yields undefined, the != null check rejects it, and
        // nothing is called.
        val script = """
            (function() {
              if (${functionExpression} != null) { ${functionExpression}($payloadJson); }
            })();
        """.trimIndent()
        // Posted so the script runs on the WebView's UI thread, whichever thread the caller is on.
        webView.post {
            webView.evaluateJavascript(script, null)
        }
    }

    private var logPanelOverlay: TaskSdkLogPanelOverlay? = null

    /**
     * Always detaches the current overlay first, so repeated calls never stack overlays; when
     * enabled is false or no taskWebRoot ancestor exists, no overlay remains.
     */
    private fun applyDebugLogPanelEnabled(enabled: Boolean) {
        logPanelOverlay?.detach()
        logPanelOverlay = null
        if (!enabled) return
        val root = findTaskWebRoot(webView) ?: return
        val overlay = TaskSdkLogPanelOverlay.attachIfEnabled(root, webView.context)
        logPanelOverlay = overlay
    }

    /**
     * Walks up the parent chain until it finds a FrameLayout with the taskWebRoot id, or returns
     * null at the top.
     */
    private fun findTaskWebRoot(view: View?): FrameLayout? {
        var current: View? = view
        while (current != null) {
            if (current.id == R.id.taskWebRoot && current is FrameLayout) {
                return current
            }
            current = current.parent as? View
        }
        return null
    }

    /**
     * Shows the switch only when the preference is on. Turning it off persists the choice, removes
     * the overlay and hides the switch, so it can't be turned back on from this page.
     */
    fun bindDebugLogPanelSwitch(switch: com.google.android.material.switchmaterial.SwitchMaterial) {
        val context = webView.context.applicationContext
        if (!TaskSdkDebugPrefs.isLogPanelEnabled(context)) {
            switch.visibility = View.GONE
            switch.setOnCheckedChangeListener(null)
            return
        }
        switch.visibility = View.VISIBLE
        switch.isChecked = true
        switch.setOnCheckedChangeListener { _, enabled ->
            WebContainerSdk.setDebugLogPanelEnabled(context, enabled)
            applyDebugLogPanelEnabled(enabled)
            if (!enabled) {
                switch.visibility = View.GONE
            }
        }
        applyDebugLogPanelEnabled(true)
    }

    /**
     * Re-reads the stored preference and rebuilds or removes the overlay to match.
     */
    fun syncDebugLogPanelFromPrefs() {
        applyDebugLogPanelEnabled(TaskSdkDebugPrefs.isLogPanelEnabled(webView.context))
    }

    /**
     * Stops event delivery to this page and removes the bridge; the WebView itself is not
     * destroyed here.
     */
    fun destroy() {
        logPanelOverlay?.detach()
        logPanelOverlay = null
        WebContainerSdk.unregisterEventSink(eventSink)
        webView.removeJavascriptInterface("LanbeFenWebBridge")
    }
}
