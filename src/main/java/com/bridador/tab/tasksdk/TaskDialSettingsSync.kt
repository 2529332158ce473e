/*
 * Uploads a local dial list to a server endpoint and passes the server's returned list back
 * through callbacks on the main thread. syncDialMarketList checks its input and maps each dial
 * into a flat upload item. It then serializes the request into a JSON signature. That signature is
 * used both to answer repeats from a success cache and to merge identical concurrent requests onto
 * one in-flight upload. When the SDK action completes, the waiting callbacks for that signature
 * are removed under a lock and invoked together through the main looper; only successes are
 * cached, so a failed request is retried by the next identical call.
 */
package com.bridador.tab.tasksdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import cn.lanbefen.tasksdk.request.action.TaskSdkApiAction
import com.bridador.tab.bean.dial.DialList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object TaskDialSettingsSync {

    /**
     * Both methods are invoked through mainHandler, so they run on the main thread.
     */
    interface MarketUploadCallback {
        fun onSuccess(replacedList: List<DialList>)
        fun onFailure(message: String?)
    }

    private const val TAG = "TaskDialSettingsSync"

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val callbackLock = Any()
    /**
     * Entries are added on success and never removed here, so a later call with an identical body
     * gets the stored list without a network call.
     */
    private val successCacheBySignature = linkedMapOf<String, List<DialList>>()
    /**
     * A key being present means an upload with that body is in flight; its list holds every
     * waiting callback and may be empty when callers passed none.
     */
    private val pendingCallbacksBySignature = linkedMapOf<String, MutableList<MarketUploadCallback>>()

    @JvmStatic
    fun cacheDeviceSnapshot(context: Context, source: String) {
        // Only logs the source; nothing is stored and no upload starts.
        Log.e(TAG, "device connected, skip dial market upload source=$source")
    }

    @JvmStatic
    fun syncDialMarketList(
        context: Context?,
        source: String,
        dialList: List<DialList>?,
        rawDialResponseJson: String?,
        callback: MarketUploadCallback? = null
    ) {
        // Only the package name is read from the context after this point.
        val appContext = context?.applicationContext
        if (appContext == null) {
            Log.e(TAG, "skip market list upload because context is null source=$source")
            notifyFailure(callback, "context is null")
            return
        }
        // Null or empty input fails here, before any pending entry is registered, so nothing is
        // left waiting.
        if (dialList.isNullOrEmpty()) {
            Log.e(TAG, "skip market list upload because dial list is empty source=$source")
            notifyFailure(callback, "dial list is empty")
            return
        }

        val payloadSettings = buildSettingsPayload(dialList)
        val requestBody = linkedMapOf(
            "packageName" to appContext.packageName,
            "settings" to payloadSettings
        )
        Log.e(
            TAG,
            "dial market upload payload packageName=${appContext.packageName} settingsCount=${dialList.size}"
        )
        // The serialized request body is the key for both cached results and in-flight uploads.
        val signature = gson.toJson(requestBody)
        successCacheBySignature[signature]?.let {
            Log.e(TAG, "skip cached duplicated market list upload source=$source")
            notifySuccess(callback, it)
            return
        }
        // The check and the insert share one lock, so identical concurrent calls cannot both start
        // an upload. Example: calls A and B with the same list before any reply; A registers [cbA]
        // and uploads, B appends cbB and returns, and both get the one result.
        synchronized(callbackLock) {
            val pendingCallbacks = pendingCallbacksBySignature[signature]
            if (pendingCallbacks != null) {
                if (callback != null) {
                    pendingCallbacks.add(callback)
                }
                Log.e(TAG, "skip in-flight duplicated market list upload source=$source")
                return
            }
            pendingCallbacksBySignature[signature] = mutableListOf<MarketUploadCallback>().apply {
                if (callback != null) add(callback)
            }
        }

        Log.e(
            TAG,
            "dial market query success, start upload source=$source packageName=${appContext.packageName} localCount=${dialList.size} payloadInfo=list(size=${payloadSettings.size})"
        )

        WebContainerSdk.executeAction(UploadDialSettingsAction(requestBody)) { result ->
            if (result.isSuccess) {
                val returnedList = result.getOrNull()
                // Fall back to the local list when the server returns nothing.
                val replacedList = returnedList?.takeIf { it.isNotEmpty() }
                    ?.let { normalizeReturnedDialList(it) } ?: dialList
                // Caching before draining means a call arriving after the drain finds the cache
                // instead of starting a second upload.
                successCacheBySignature[signature] = replacedList
                Log.d(
                    TAG,
                    "upload dial market list success source=$source replacedCount=${replacedList.size} body=$returnedList"
                )
                notifySuccess(signature, replacedList)
            }
            // A failure drains the waiters without caching anything, so the next identical call
            // uploads again.
            result.exceptionOrNull()?.let { throwable ->
                Log.e(TAG, "upload dial market list failed source=$source", throwable)
                notifyFailure(signature, throwable.message)
            }
        }
    }

    /**
     * Produces one item per dial in the same order, with the dial's id sent under the key dialId.
     */
    private fun buildSettingsPayload(dialList: List<DialList>): List<DialUploadItem> {
        return dialList.map { dial ->
            DialUploadItem(
                dialId = dial.id,
                name = dial.name,
                deviceType = dial.deviceType,
                thumbnailUrl = dial.thumbnailUrl,
                fileUrl = dial.fileUrl,
                fileSize = dial.fileSize,
                fileUnit = dial.fileUnit,
                preferentialPrice = dial.preferentialPrice,
                originalPrice = dial.originalPrice,
                priceUnit = dial.priceUnit,
                label = dial.label,
                description = dial.description,
                type = dial.type,
                recordCreateTime = dial.recordCreateTime,
                recordLastUpdateTime = dial.recordLastUpdateTime,
                resolutionRatio = dial.resolutionRatio,
                shape = dial.shape,
                isPublic = dial.isPublic
            )
        }
    }

    // Replaces each item's id with the returned dial id when one is present.
    private fun normalizeReturnedDialList(dialList: List<DialList>): List<DialList> {
        // Changes the returned objects in place and returns the same list; a null or blank dialId
        // leaves that item's id unchanged.
        dialList.forEach { dial ->
            dial.dialId?.takeIf { it.isNotBlank() }?.let { dialId ->
                dial.id = dialId
            }
        }
        return dialList
    }

    private fun notifySuccess(callback: MarketUploadCallback?, replacedList: List<DialList>) {
        callback ?: return
        mainHandler.post {
            callback.onSuccess(replacedList)
        }
    }

    /**
     * Every waiter receives the same list instance in one posted batch.
     */
    private fun notifySuccess(signature: String, replacedList: List<DialList>) {
        val callbacks = drainCallbacks(signature)
        if (callbacks.isEmpty()) return
        mainHandler.post {
            callbacks.forEach { callback ->
                callback.onSuccess(replacedList)
            }
        }
    }

    private fun notifyFailure(callback: MarketUploadCallback?, message: String?) {
        callback ?: return
        mainHandler.post {
            callback.onFailure(message)
        }
    }

    private fun notifyFailure(signature: String, message: String?) {
        val callbacks = drainCallbacks(signature)
        if (callbacks.isEmpty()) return
        mainHandler.post {
            callbacks.forEach { callback ->
                callback.onFailure(message)
            }
        }
    }

    /**
     * Removing the entry ends the in-flight state, so a later identical call starts fresh or hits
     * the cache. The copy keeps the posted loop off the map's list; with no entry, an empty list
     * is returned.
     */
    private fun drainCallbacks(signature: String): List<MarketUploadCallback> {
        synchronized(callbackLock) {
            return pendingCallbacksBySignature.remove(signature)?.toList()
                ?: emptyList()
        }
    }

    private class UploadDialSettingsAction(
        private val body: Map<String, Any>
    ) : TaskSdkApiAction<List<DialList>>() {
        override val actionName: String = "UploadDialSettingsAction"

        override suspend fun fetch(caller: TaskApiCaller): TaskApiResponse<List<DialList>> {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, which a
            // plain class literal would lose.
            val type = object : TypeToken<List<DialList>>() {}.type
            // The response is parsed as a list of DialList.
            return caller.post("/v1/dial_settings/upload", body, type)
        }
    }

    /**
     * No naming annotations are present, so Gson uses these property names as JSON keys; renaming
     * one changes both the uploaded payload and the cache signature.
     */
    private data class DialUploadItem(
        val dialId: String?,
        val name: String?,
        val deviceType: String?,
        val thumbnailUrl: String?,
        val fileUrl: String?,
        val fileSize: Int,
        val fileUnit: String?,
        val preferentialPrice: Int,
        val originalPrice: Int,
        val priceUnit: String?,
        val label: String?,
        val description: String?,
        val type: Int,
        val recordCreateTime: Long,
        val recordLastUpdateTime: Long,
        val resolutionRatio: String?,
        val shape: String?,
        val isPublic: String?
    )
}
