/*
 * Exposes the native methods that page JavaScript calls with a JSON string. Each method passes
 * that string to handle or handleAsync. These launch a coroutine on the main dispatcher, parse it
 * into a BridgeEnvelope, run the method's block and deliver the resulting BridgeResponse through
 * host.sendBridgeResponse. Successful replies copy the envelope's callbackId so the page can match
 * each reply to its call. Failures are reported to WebContainerSdk.notifyBridgeError and become
 * responses with code -1.
 */
package cn.lanbefen.tasksdk.web

import android.webkit.JavascriptInterface

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskListSnapshot
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.bridge.BridgeEnvelope
import cn.lanbefen.tasksdk.bridge.BridgeResponse
import cn.lanbefen.tasksdk.bridge.GenericRequestData
import cn.lanbefen.tasksdk.bridge.TaskIdData
import cn.lanbefen.tasksdk.bridge.TaskListPayload
import cn.lanbefen.tasksdk.bridge.TaskListRequestData
import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.session.MineInfoRequestSource
import cn.lanbefen.tasksdk.taskcore.data.TaskDto

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * H5 Bridge 方法集。
 *
 * 说明：
 * - 这里只负责 JS -> Native 的参数解析、调用转发和响应包装
 * - 响应统一交给 host 回传
 */
internal class WebContainerJavascriptBridge(
    private val host: WebContainerBridgeHost,
    private val cookieSyncManager: WebSessionCookieSyncManager,
    private val pageRequest: WebPageRequest,
    private val webEventGateway: WebEventGateway,
    private val scope: CoroutineScope,
    private val gson: Gson
) {
    companion object {
        private const val TAG = "LanbeFenWebBridge"
    }

    /**
     * Reads the user info snapshot with the H5 bridge marked as the source, and returns it as the
     * response data.
     */
    @JavascriptInterface
    fun getMineInfo(payload: String?) = handle("getMineInfo", payload) { envelope ->
        val snapshot = WebContainerSdk.getMineInfoInternal(
            source = MineInfoRequestSource.H5_BRIDGE
        )
        envelope.toResponse(snapshot)
    }

    /**
     * Notifies the host twice when an id can be found: first with a provisional accepted "pending"
     * ack, and again with the gateway's real ack once startTask returns.
     */
    @JavascriptInterface
    fun startTask(payload: String?) = handle("startTask", payload) { envelope ->
        TaskSdkLogger.d(TAG, "receive startTask payload=$payload")
        val task = gson.fromJson(envelope.data, TaskDto::class.java)
        TaskSdkLogger.d(
            TAG,
            "parsed startTask dto taskId=${task.taskId} taskType=${task.taskType} actionType=${task.actionType} " +
                "source=${task.source} completionStatus=${task.completionStatus} extra=${task.extra} rawData=${envelope.data}"
        )
        // A blank unique id falls back to taskId. For example, taskUniqueId "" and taskId "t1"
        // give "t1". When both are null or blank, the provisional ack is skipped.
        val taskUniqueId = task.taskUniqueId?.takeIf(String::isNotBlank) ?: task.taskId
        if (!taskUniqueId.isNullOrBlank()) {
            host.onTaskAccepted(
                TaskStartAck(
                    accepted = true,
                    taskId = taskUniqueId,
                    message = "pending"
                )
            )
        }
        // This ack goes to the host and also back to the page as the response data.
        val ack = webEventGateway.startTask(task)
        host.onTaskAccepted(ack)
        envelope.toResponse(ack)
    }

    @JavascriptInterface
    fun trackEvent(payload: String?) = handle("trackEvent", payload) { envelope ->
        val data = gson.fromJson(envelope.data, TrackEventData::class.java)
        // The page only gets an acknowledgement carrying its callbackId, with no data.
        webEventGateway.trackEvent(data)
        BridgeResponse(callbackId = envelope.callbackId)
    }

    /**
     * Missing data is parsed as an empty object, so GenericRequestData keeps its default field
     * values.
     */
    @JavascriptInterface
    fun request(payload: String?) = handle("request", payload) { envelope ->
        val requestData = parseData(envelope.data, GenericRequestData::class.java)
        envelope.toResponse(webEventGateway.request(requestData))
    }

    @JavascriptInterface
    fun getTaskStatus(payload: String?) = handleAsync("getTaskStatus", payload) { envelope, callback ->
        runCatching {
            // runCatching catches a synchronous throw from parseData or the gateway and turns it
            // into a failure through the same callback, so the page still gets a code -1 reply
            // with its callbackId.
            webEventGateway.getTaskStatus(parseData(envelope.data, TaskIdData::class.java), callback)
        }.onFailure { callback(Result.failure(it)) }
    }

    @JavascriptInterface
    fun getTaskList(payload: String?) = handle("getTaskList", payload) { envelope ->
        val requestData = parseData(envelope.data, TaskListRequestData::class.java)
        // The snapshot is rewrapped as TaskListPayload before it is sent to the page;
        // refreshTaskList does the same.
        envelope.toResponse(toBridgePayload(webEventGateway.getTaskList(requestData)))
    }

    @JavascriptInterface
    fun refreshTaskList(payload: String?) = handle("refreshTaskList", payload) { envelope ->
        envelope.toResponse(toBridgePayload(webEventGateway.refreshTaskList()))
    }

    @JavascriptInterface
    fun getUserSession(payload: String?) = handle("getUserSession", payload) { envelope ->
        envelope.toResponse(cookieSyncManager.getCurrentSession())
    }

    /**
     * If requireCurrentTaskUrl throws, handle turns the throw into an error response instead of
     * syncing cookies.
     */
    @JavascriptInterface
    fun syncCookies(payload: String?) = handle("syncCookies", payload) { envelope ->
        val currentUrl = WebContainerSdk.requireCurrentTaskUrl()
        envelope.toResponse(cookieSyncManager.sync(currentUrl))
    }

    /**
     * The empty acknowledgement is built only after host.goBack returns; closePage follows the
     * same order.
     */
    @JavascriptInterface
    fun goBack(payload: String?) = handle("goBack", payload) { envelope ->
        host.goBack()
        BridgeResponse(callbackId = envelope.callbackId)
    }

    @JavascriptInterface
    fun closePage(payload: String?) = handle("closePage", payload) { envelope ->
        host.closePage()
        BridgeResponse(callbackId = envelope.callbackId)
    }

    /**
     * 统一包装同步 JS Bridge 调用。
     */
    private fun handle(
        method: String,
        payload: String?,
        block: suspend (BridgeEnvelope) -> BridgeResponse
    ) {
        // JavascriptInterface methods are called on a WebView background thread, so this launch
        // moves the block and the reply onto the main thread.
        scope.launch(Dispatchers.Main.immediate) {
            // The parsed envelope is saved here so the catch branch can tell whether parsing
            // succeeded and reuse its callbackId.
            var envelope: BridgeEnvelope? = null
            val response = try {
                block(parseEnvelope(payload).also { envelope = it })
            } catch (error: Throwable) {
                TaskSdkLogger.e(TAG, "bridge method failed method=$method payload=$payload", error)
                WebContainerSdk.notifyBridgeError(method, error.message ?: "unknown bridge error")
                // The error response carries the request's callbackId when the envelope parsed;
                // if the envelope failed to parse it falls back to BridgeResponse's default.
                envelope?.let {
                    BridgeResponse(
                        callbackId = it.callbackId,
                        code = -1,
                        message = error.message ?: "unknown bridge error"
                    )
                } ?: BridgeResponse(
                    code = -1,
                    message = error.message ?: "unknown bridge error"
                )
            }
            // Exactly one response is sent per call, whether the block succeeded or failed.
            host.sendBridgeResponse(response)
        }
    }

    /**
     * 统一包装异步 JS Bridge 调用。
     * 主要服务于需要走 callback 的 Native 方法。
     */
    private fun handleAsync(
        method: String,
        payload: String?,
        block: (BridgeEnvelope, (Result<Any?>) -> Unit) -> Unit
    ) {
        // When parsing fails, no callbackId is known, so the error reply uses BridgeResponse's
        // defaults.
        scope.launch(Dispatchers.Main.immediate) {
            val envelope = try {
                parseEnvelope(payload)
            } catch (error: Throwable) {
                WebContainerSdk.notifyBridgeError(method, error.message ?: "unknown bridge error")
                host.sendBridgeResponse(
                    BridgeResponse(
                        code = -1,
                        message = error.message ?: "unknown bridge error"
                    )
                )
                return@launch
            }
            // The block gets a callback instead of returning a value, so the reply is built and
            // sent whenever the callback runs rather than when this coroutine ends.
            block(envelope) { result ->
                val response = result.fold(
                    onSuccess = { envelope.toResponse(it) },
                    onFailure = {
                        WebContainerSdk.notifyBridgeError(method, it.message ?: "unknown bridge error")
                        BridgeResponse(
                            callbackId = envelope.callbackId,
                            code = -1,
                            message = it.message ?: "unknown bridge error"
                        )
                    }
                )
                host.sendBridgeResponse(response)
            }
        }
    }

    /**
     * 解析 envelope.data。
     * data 可能是 JsonObject / 基础类型 / 字符串，这里统一转成目标 DTO；为空时按空对象解析。
     */
    private fun <T : Any> parseData(data: Any?, clazz: Class<T>): T {
        // Null data becomes an empty JsonObject, so Gson builds the DTO with default field values.
        // Non-null data, such as a map or JsonObject, is first converted to a tree with toJsonTree
        // and then read as clazz.
        val json: JsonElement = data?.let { gson.toJsonTree(it) } ?: gson.fromJson("{}", JsonObject::class.java)
        return gson.fromJson(json, clazz)
    }

    /**
     * 解析 Native Bridge 的统一请求协议。
     * payload 为空或空白时返回默认 envelope。
     */
    private fun parseEnvelope(payload: String?): BridgeEnvelope {
        // An empty or whitespace-only payload such as "  " yields a default envelope rather than a
        // Gson parse error.
        if (payload.isNullOrBlank()) {
            return BridgeEnvelope()
        }
        // A TypeToken gives Gson the full BridgeEnvelope type for deserialisation.
        return gson.fromJson(payload, object : TypeToken<BridgeEnvelope>() {}.type)
    }

    /**
     * Web Bridge 协议里的 getTaskList / refreshTaskList 使用单独的 payload 包装。
     */
    private fun toBridgePayload(snapshot: TaskListSnapshot): TaskListPayload {
        return TaskListPayload(
            tasks = snapshot.tasks,
            fromCache = snapshot.fromCache,
            updatedAt = snapshot.updatedAt
        )
    }

    /**
     * 统一成功响应，带上请求的 callbackId 和结果数据。
     */
    private fun BridgeEnvelope.toResponse(data: Any?): BridgeResponse {
        // Used for every successful reply. The result is stored in data, and code and message keep
        // their defaults.
        return BridgeResponse(
            callbackId = callbackId,
            data = data
        )
    }
}
