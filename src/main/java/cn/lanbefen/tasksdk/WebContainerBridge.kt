package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.WebSession

/**
 * What the web container asks of the session and the config before a page is loaded.
 */
internal object WebContainerBridge {
    /** The page's cookies carry the session token, so a session without one is refused. */
    fun validateSession(session: WebSession): WebSession {
        if (session.token.isNullOrBlank()) error("loginToken is required for WebView cookie sync")
        return session
    }

    /** The task URL that the config sets (the override); null lets the server's URL apply. */
    fun taskCenterUrl(config: TaskServiceConfig): String? = config.resolveTaskUrl(null)
}
