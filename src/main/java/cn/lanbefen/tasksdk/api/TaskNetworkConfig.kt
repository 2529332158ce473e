package cn.lanbefen.tasksdk.api

/**
 * SDK 内部网络基础配置。
 */
data class TaskNetworkConfig(
    val connectTimeoutSeconds: Long = 30,
    val readTimeoutSeconds: Long = 30,
    val writeTimeoutSeconds: Long = 30,
    val callTimeoutSeconds: Long = 30,
    val followRedirects: Boolean = true,
    val followSslRedirects: Boolean = true,
    val enableAutoRefreshOnAuthFailure: Boolean = true,
    val authRetryMaxCount: Int = 2,
    val authFailureHttpCodes: Set<Int> = setOf(401, 403),
    val authFailureBusinessCodes: Set<Int> = setOf(20401)
)
