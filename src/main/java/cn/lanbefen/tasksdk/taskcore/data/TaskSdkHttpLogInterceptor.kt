/*
 * Wraps each OkHttp call with TaskSdkLogger output under one tag, but only when logcat or the log
 * panel is enabled. It logs the method, URL and request body, then the elapsed time, the status
 * and a peeked response body, and rethrows any failure after logging it.
 */
package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.common.TaskSdkLogger

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

internal class TaskSdkHttpLogInterceptor(
    private val tag: String
) : Interceptor {

    private companion object {
        @Deprecated("TaskSdkApiLog 已统一分块输出")
        const val MAX_LOG_BODY_BYTES = 1024 * 1024L
    }

    /**
     * Writes the body into an in-memory Okio buffer and decodes it as UTF-8. An IOException while
     * writing yields a placeholder string, so the call itself is not aborted.
     */
    private fun bodyToString(body: RequestBody): String {
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "<body read failed>"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!TaskSdkLogger.isLogcatEnabled() && !TaskSdkLogger.isLogPanelEnabled()) {
            return chain.proceed(chain.request())
        }

        val request = chain.request()
        // Wall-clock start time that both the success path and the failure path subtract to get
        // costMs.
        val startTime = System.currentTimeMillis()
        TaskSdkLogger.d(tag, "http start method=${request.method} url=${request.url}")

        request.body?.let { requestBody ->
            TaskSdkLogger.d(tag, "http request body=${bodyToString(requestBody)}")
        }

        return runCatching { chain.proceed(request) }
            .onSuccess { response ->
                val costMs = System.currentTimeMillis() - startTime
                // peekBody copies at most 1 MiB (1024 * 1024 bytes) without consuming the
                // response, so the caller can still read the full body.
                @Suppress("DEPRECATION")
                val responseBody = response.peekBody(MAX_LOG_BODY_BYTES).string()
                if (response.code >= 400) {
                    TaskSdkLogger.e(
                        tag,
                        "http end code=${response.code} costMs=$costMs url=${request.url} body=$responseBody"
                    )
                } else {
                    TaskSdkLogger.d(tag, "http end code=${response.code} costMs=$costMs url=${request.url}")
                    TaskSdkLogger.d(tag, "http response body=$responseBody")
                }
            }
            .onFailure { throwable ->
                val costMs = System.currentTimeMillis() - startTime
                TaskSdkLogger.e(tag, "http failed costMs=$costMs url=${request.url}", throwable)
            }
            .getOrThrow()
    }
}
