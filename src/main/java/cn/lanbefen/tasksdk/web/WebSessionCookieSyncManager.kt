/*
 * Writes the current login session into the WebView cookie store before a page loads. sync first
 * makes sure the web layer is ready and takes a session snapshot. It then works out every cookie
 * host from the page URL and config, and clears the known session cookies on each one. Non-blank
 * values are then written both as separate URL-encoded cookies and as one JSON cookie. After
 * flushing, it records the synced session in lastSession, which getCurrentSession later compares
 * against to report whether cookies are still current.
 */
package cn.lanbefen.tasksdk.web

import android.webkit.CookieManager
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.WebSession
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import org.json.JSONObject
import java.net.URI
import java.net.URLEncoder
import kotlin.text.Charsets

internal class WebSessionCookieSyncManager {

    /**
     * Set only by sync, and used only by getCurrentSession to decide cookieSynced.
     */
    private var lastSession: WebSession? = null

    suspend fun sync(url: String): WebSession {
        TaskSdkLogger.d(TAG, "sync start pageUrl=$url")
        // Readiness is ensured before requireCurrentSessionSnapshot, which needs a current session
        // to exist.
        WebContainerSdk.ensureWebReadyInternal(forceRefresh = false)
        val session = WebContainerSdk.requireCurrentSessionSnapshot()
        val config = WebContainerSdk.getTaskServiceConfig()
        val packageName = config.resolvePackageName(session)
        val domain = config.resolveDomain(session)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        // Null or blank values are removed here, so the !! below cannot fail, and such keys get no
        // cookie at all.
        val cookieItems = linkedMapOf<String, String?>(
            "token" to session.token,
            "Authorization" to session.token,
            "loginId" to session.loginId,
            "deviceId" to session.deviceId,
            "clientId" to config.resolveClientId(session),
            "packageName" to packageName,
            "domain" to domain,
            "userId" to session.userId,
            "uuid" to session.uuid,
            "username" to session.username,
            "name" to session.name
        ).filterValues { !it.isNullOrBlank() }
            .mapValues { it.value!! }
        val encodedJson = JSONObject().apply {
            cookieItems.forEach { (key, value) -> put(key, value) }
            // The theme is always nested as a JSON object, even when every other item was filtered
            // out.
            put("theme", JSONObject(session.theme))
        }.toString()
        val targets = resolveCookieTargets(url)
        TaskSdkLogger.d(TAG, "sync targets=$targets")
        // Fails before any cookie is cleared or written if no candidate URL yields a host.
        if (targets.isEmpty()) error("cookie target host is missing")

        targets.forEach { target ->
            clearSessionCookies(cookieManager, target)
            cookieItems.forEach { (name, value) ->
                runCatching {
                    cookieManager.setCookie(
                        target,
                        "$name=${URLEncoder.encode(value, Charsets.UTF_8.name())}; path=/"
                    )
                }
            }
            // All session values are also written together as one JSON cookie.
            runCatching {
                cookieManager.setCookie(
                    target,
                    "LanbeFenWebSession=${URLEncoder.encode(encodedJson, Charsets.UTF_8.name())}; path=/"
                )
            }
        }
        // Flushing pushes the new cookies to storage before the page is notified and the session
        // is returned.
        cookieManager.flush()
        TaskSdkLogger.d(TAG, "sync finish packageName=$packageName domain=$domain hasToken=${!session.token.isNullOrBlank()}")
        WebContainerSdk.notifyCookieSynced(url)
        // The returned copy is marked synced and stored as the reference for later
        // getCurrentSession checks.
        return session.copy(cookieSynced = true).also { lastSession = it }
    }

    private fun clearSessionCookies(cookieManager: CookieManager, target: String) {
        SESSION_COOKIE_KEYS.forEach { key ->
            runCatching {
                cookieManager.setCookie(target, "$key=; path=/; Max-Age=0")
            }
        }
    }

    private fun resolveCookieTargets(pageUrl: String): Set<String> {
        val config = WebContainerSdk.getTaskServiceConfig()
        val rawTargets = linkedSetOf<String>()
        rawTargets += pageUrl
        rawTargets += config.userBaseUrl
        rawTargets += config.additionalCookieUrls
        // Normalizing strips paths and queries, and the set merges URLs that share a scheme and
        // host; entries that cannot be parsed or have no host are dropped.
        return rawTargets.mapNotNull(::normalizeUrl).toSet()
    }

    // Reduces a URL to "scheme://host/", defaulting the scheme to https.
    private fun normalizeUrl(raw: String): String? {
        val uri = runCatching { URI(raw) }.getOrNull() ?: return null
        val scheme = uri.scheme ?: "https"
        val host = uri.host ?: return null
        return "$scheme://$host/"
    }

    private companion object {
        private const val TAG = "TaskSdkCookie"

        /**
         * Same names as the individual cookies written by sync, plus the combined JSON cookie, so
         * clearSessionCookies expires all of them.
         */
        private val SESSION_COOKIE_KEYS = listOf(
            "token",
            "Authorization",
            "loginId",
            "deviceId",
            "clientId",
            "packageName",
            "domain",
            "userId",
            "uuid",
            "username",
            "name",
            "LanbeFenWebSession"
        )
    }

    suspend fun getCurrentSession(): WebSession {
        val session = WebContainerSdk.ensureSessionInternal(false)
        // Counts as synced only if it matches the session last written to cookies.
        val isSynced = lastSession?.token == session.token &&
                lastSession?.loginId == session.loginId &&
                lastSession?.deviceId == session.deviceId &&
                lastSession?.theme == session.theme

        // The session is re-read without a forced refresh, and only the cookieSynced flag is
        // changed.
        return session.copy(cookieSynced = isSynced)
    }

}
