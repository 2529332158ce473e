package cn.lanbefen.tasksdk.session

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.WebSession
import cn.lanbefen.tasksdk.common.TaskSdkLogger

/**
 * The web environment of the task page: the session from [sessionProvider], the app's theme from
 * `GET /v1/app/info` and the task URL (the configured override, else the theme's `taskUrl`).
 */
internal class TaskSessionCoordinator(
    private val sessionProvider: WebSessionProvider,
    private val responseValidator: (WebSession) -> WebSession,
    private val warmupUrlProvider: () -> String?,
    private val config: TaskServiceConfig,
) {
    @Volatile
    private var theme: Map<String, Any?>? = null

    @Volatile
    private var snapshot: WebSession? = null

    @Volatile
    private var taskUrl: String? = null

    fun reset() {
        theme = null
        snapshot = null
        taskUrl = null
    }

    /** Ready once a task page can be loaded: the app info is in and a task URL is known. */
    fun isWebReady(): Boolean = theme != null && taskUrl != null

    suspend fun loadWebEnvironment(forceRefresh: Boolean) {
        val session = ensureSession(forceRefresh)
        val appInfo = WebContainerSdk.fetchAppInfoForInit(WebContainerSdk.resolvePackageName(session))
        TaskSdkLogger.d(TAG, "app info loaded ${appInfo.debugTaskUrlSummary(config)}")
        taskUrl = warmupUrlProvider() ?: appInfo.taskUrl
        snapshot = session.copy(theme = appInfo.theme)
        theme = appInfo.theme
    }

    /** The provider's session (refreshed when asked), with the theme once the app info is known. */
    suspend fun ensureSession(forceRefresh: Boolean): WebSession {
        val session = responseValidator(sessionProvider.ensureSession(forceRefresh))
        val current = theme ?: return session
        return session.copy(theme = current).also { snapshot = it }
    }

    fun requireCurrentSessionSnapshot(): WebSession =
        snapshot ?: error("web environment is not ready")

    fun requireCurrentTaskUrl(): String =
        taskUrl ?: error("task url is missing")

    private companion object {
        private const val TAG = "TaskSdkSession"
    }
}
