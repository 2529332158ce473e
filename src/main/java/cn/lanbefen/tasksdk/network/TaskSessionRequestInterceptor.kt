/*
 * Attaches session data to each OkHttp request: it gets a WebSession, builds common parameters
 * from its device id, and adds the session token as Authorization when the request has none. The
 * request then goes through CommonRequestParamsDecorator before proceeding.
 */
package cn.lanbefen.tasksdk.network

import cn.lanbefen.tasksdk.session.BuiltInQuickLoginSessionProvider
import cn.lanbefen.tasksdk.session.WebSessionProvider
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParamsDecorator
import cn.lanbefen.tasksdk.api.WebSession
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class TaskSessionRequestInterceptor(
  private val sessionProvider: WebSessionProvider,
  private val environmentParamsProvider: TaskEnvironmentParamsProvider
) : Interceptor {
  private val requestDecorator = CommonRequestParamsDecorator()

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Only the built-in quick-login provider is called synchronously. Any other provider's suspend
    // ensureSession runs under runBlocking, which blocks the OkHttp thread until it returns.
    val session: WebSession = if (sessionProvider is BuiltInQuickLoginSessionProvider) {
      sessionProvider.resolveSessionForInterceptor()
    } else {
      runBlocking {
        sessionProvider.ensureSession(forceRefresh = false)
      }
    }
    // A null device id throws IllegalStateException, so the request is never sent.
    val deviceId = session.deviceId ?: error("deviceId must not blank")
    val commonParams = environmentParamsProvider.createCommonParams(deviceId)
    val requestWithAuth = request.newBuilder().apply {
      val authorization = request.header("Authorization")
      // An Authorization header set by the caller is kept; a null or blank token adds nothing.
      if (authorization.isNullOrBlank()) {
        session.token?.takeIf { it.isNotBlank() }?.let { header("Authorization", it) }
      }
    }.build()
    return chain.proceed(requestDecorator.decorateRequest(requestWithAuth, commonParams))
  }
}
