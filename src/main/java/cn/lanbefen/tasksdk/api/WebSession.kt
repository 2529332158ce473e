package cn.lanbefen.tasksdk.api

/**
 * 网页会话凭证与用户信息。
 */
data class WebSession(
    val loginId: String? = null,
    val token: String? = null,
    val userId: String? = null,
    val uuid: String? = null,
    val username: String? = null,
    val name: String? = null,
    val deviceId: String? = null,
    val clientId: String? = null,
    val packageName: String? = null,
    val domain: String? = null,
    val theme: Map<String, Any?> = emptyMap(),
    /** 是否已同步 cookie，默认 false。 */
    val cookieSynced: Boolean = false,
)
