/*
 * Runs each outgoing OkHttp request through the decorator with a fresh parameter snapshot, then
 * passes the rebuilt request down the chain.
 */
package cn.lanbefen.tasksdk.taskcore.data

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共参数请求拦截器。
 * 在请求发出前把公共参数注入到 Header/Query/Body。
 */
class CommonRequestParamsInterceptor(
    private val requestDecorator: CommonRequestParamsDecorator,
    private val paramsProvider: () -> CommonRequestParams
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 每次请求都重新获取一次公共参数快照。
        val params = paramsProvider()
        val request = requestDecorator.decorateRequest(chain.request(), params)
        return chain.proceed(request)
    }
}
