/*
 * Holds the SDK settings and resolves identifiers from them. Each resolve method prefers the
 * project value and falls back to the matching WebSession field, treating null or blank as absent.
 * Only when both are absent is the result null. The builders fill format templates with a package
 * name, and the invite text nests the store URL inside its own template.
 */
package cn.lanbefen.tasksdk.api

/**
 * 统一的 SDK 服务配置。
 */
data class TaskServiceConfig(
    val formal: Boolean = true,
    val enableBuiltInTaskActionService: Boolean = true,
    val networkConfig: TaskNetworkConfig = TaskNetworkConfig(),
    val projectClientId: String? = null,
    val projectDeviceId: String? = null,
    val projectLoginId: String? = null,
    val projectPackageName: String? = null,
    val projectDomain: String? = null,
    val projectGoogleServerClientId: String? = null,
    val taskOverUrl: String? = null,
    val additionalCookieUrls: List<String> = emptyList(),
    val storeUrlTemplate: String = "https://play.google.com/store/apps/details?id=%s",
    val reviewUrlTemplate: String = "https://play.google.com/store/apps/details?id=%s&reviewId=0&canUpdate=true",
    val inviteShareTextTemplate: String = "%1\$s\n%2\$s",
    val userBaseUrl: String = DEFAULT_USER_BASE_URL
) {
    /**
     * Fixed to the Google Play package constant; no constructor value changes it.
     */
    val preferredStorePackage: String
        get() = DEFAULT_GOOGLE_PLAY_PACKAGE

    /**
     * Example: projectClientId "  " and session clientId "abc" yields "abc", because
     * whitespace-only counts as blank; a non-blank value is returned untrimmed.
     */
    fun resolveClientId(session: WebSession? = null): String? {
        return projectClientId?.takeIf { it.isNotBlank() }
            ?: session?.clientId?.takeIf { it.isNotBlank() }
    }

    fun resolveDeviceId(session: WebSession? = null): String? {
        return projectDeviceId?.takeIf { it.isNotBlank() }
            ?: session?.deviceId?.takeIf { it.isNotBlank() }
    }

    fun resolveLoginId(session: WebSession? = null): String? {
        return projectLoginId?.takeIf { it.isNotBlank() }
            ?: session?.loginId?.takeIf { it.isNotBlank() }
    }

    fun resolvePackageName(session: WebSession? = null): String? {
        return projectPackageName?.takeIf { it.isNotBlank() }
            ?: session?.packageName?.takeIf { it.isNotBlank() }
    }

    fun resolveDomain(session: WebSession? = null): String? {
        return projectDomain?.takeIf { it.isNotBlank() }
            ?: session?.domain?.takeIf { it.isNotBlank() }
    }

    fun resolveGoogleServerClientId(): String? {
        return projectGoogleServerClientId?.takeIf { it.isNotBlank() }
    }

    fun resolveTaskUrl(remoteTaskUrl: String?): String? {
        return taskOverUrl?.trim()?.takeIf { it.isNotBlank() }
            ?: remoteTaskUrl?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * The package name fills the template's %s through String.format with the default locale.
     */
    fun buildStoreUrl(packageName: String): String {
        return String.format(storeUrlTemplate, packageName)
    }

    fun buildReviewUrl(packageName: String): String {
        return String.format(reviewUrlTemplate, packageName)
    }

    /**
     * inviteCode fills %1$s and the built store URL fills %2$s, so the default gives the code, a
     * newline, then the store link.
     */
    fun buildInviteShareText(inviteCode: String, packageName: String): String {
        return String.format(
            inviteShareTextTemplate,
            inviteCode,
            buildStoreUrl(packageName)
        )
    }

    companion object {
        const val DEFAULT_USER_BASE_URL = "https://userapi.example"
        const val DEFAULT_GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }
}
