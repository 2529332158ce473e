/*
 * Builds Retrofit services against the configured user base URL, all with Gson conversion and
 * clients from one TaskHttpClientFactory, so they share timeouts and logging. The two
 * authenticated services are each created on first use and kept. Each has its own OkHttp client
 * carrying a session interceptor, and both interceptors share one environment params provider.
 * bootstrap instead returns a new uncached service whose client injects common params fixed for
 * one device id.
 */
package cn.lanbefen.tasksdk.network

import android.content.Context
import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.session.WebSessionProvider
import cn.lanbefen.tasksdk.taskcore.data.TaskActionRemoteApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class TaskApiServiceFactory(
    appContext: Context?,
    private val sessionProvider: WebSessionProvider,
    private val serviceConfig: TaskServiceConfig
) {
    private val environmentParamsProvider = TaskEnvironmentParamsProvider(appContext, serviceConfig)
    private val httpClientFactory = TaskHttpClientFactory(serviceConfig.networkConfig)

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private val authenticatedService: TaskActionRemoteApiService by lazy {
        createService(
            httpClient = httpClientFactory.create(
                tag = "TaskSdkHttp",
                extraBuilder = {
                    it.addInterceptor(
                        TaskSessionRequestInterceptor(
                            sessionProvider = sessionProvider,
                            environmentParamsProvider = environmentParamsProvider
                        )
                    )
                }
            )
        )
    }

    private val authenticatedGenericService: TaskGenericApiService by lazy {
        createGenericService(
            httpClient = httpClientFactory.create(
                tag = "TaskSdkHttp",
                extraBuilder = {
                    it.addInterceptor(
                        TaskSessionRequestInterceptor(
                            sessionProvider = sessionProvider,
                            environmentParamsProvider = environmentParamsProvider
                        )
                    )
                }
            )
        )
    }

    fun authenticated(): TaskActionRemoteApiService = authenticatedService

    fun authenticatedGeneric(): TaskGenericApiService = authenticatedGenericService

    fun bootstrap(deviceId: String): TaskActionRemoteApiService {
        // Params are computed once, here, so a missing config value or a blank deviceId throws
        // IllegalStateException from this call rather than from a request, and every request on
        // the returned service reuses this snapshot.
        val params = environmentParamsProvider.createCommonParams(deviceId)
        return createService(
            httpClient = httpClientFactory.create(
                tag = "TaskSdkSession",
                paramsProvider = { params }
            )
        )
    }

    private fun createService(httpClient: OkHttpClient): TaskActionRemoteApiService = createRetrofit(httpClient)
        .create(TaskActionRemoteApiService::class.java)

    private fun createGenericService(httpClient: OkHttpClient): TaskGenericApiService = createRetrofit(httpClient)
        .create(TaskGenericApiService::class.java)

    private fun createRetrofit(httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ensureSlash(serviceConfig.userBaseUrl))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Retrofit rejects a base URL without a trailing slash; a base ending in "/v1" becomes "/v1/"
     * so relative paths resolve beneath v1 instead of replacing it.
     */
    private fun ensureSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
