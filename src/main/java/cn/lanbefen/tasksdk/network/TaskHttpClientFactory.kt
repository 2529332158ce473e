/*
 * Creates OkHttp clients that share the timeouts and redirect settings of one TaskNetworkConfig
 * and a single CommonRequestParamsDecorator. Each client first gets a log interceptor labelled
 * with the given tag. Next comes the params interceptor, added only when a provider is passed, and
 * then whatever extraBuilder adds.
 */
package cn.lanbefen.tasksdk.network

import cn.lanbefen.tasksdk.api.TaskNetworkConfig
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParams
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParamsDecorator
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParamsInterceptor
import cn.lanbefen.tasksdk.taskcore.data.TaskSdkHttpLogInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class TaskHttpClientFactory(
    private val networkConfig: TaskNetworkConfig
) {
    private val requestDecorator = CommonRequestParamsDecorator()

    fun create(
        tag: String,
        paramsProvider: (() -> CommonRequestParams)? = null,
        extraBuilder: ((OkHttpClient.Builder) -> Unit)? = null
    ): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            // Values are whole seconds. callTimeout bounds the entire call, including connecting,
            // writing, reading and any redirects.
            connectTimeout(networkConfig.connectTimeoutSeconds, TimeUnit.SECONDS)
            readTimeout(networkConfig.readTimeoutSeconds, TimeUnit.SECONDS)
            writeTimeout(networkConfig.writeTimeoutSeconds, TimeUnit.SECONDS)
            callTimeout(networkConfig.callTimeoutSeconds, TimeUnit.SECONDS)
            followRedirects(networkConfig.followRedirects)
            followSslRedirects(networkConfig.followSslRedirects)
            // TaskSdk 统一注册日志拦截器。
            addInterceptor(TaskSdkHttpLogInterceptor(tag = tag))

            // 仅在 Session 域启用默认参数注入。
            paramsProvider?.let { provider ->
                addInterceptor(
                    CommonRequestParamsInterceptor(
                        requestDecorator = requestDecorator,
                        paramsProvider = provider
                    )
                )
            }
        }
        // Interceptors added here come after logging and param injection; OkHttp invokes
        // application interceptors in the order they were added.
        extraBuilder?.invoke(builder)
        return builder.build()
    }
}
