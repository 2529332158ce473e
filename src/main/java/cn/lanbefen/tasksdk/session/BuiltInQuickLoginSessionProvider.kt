/*
 * Supplies quick-login web sessions by keeping one StoredSession in memory. That session is reused
 * while it is under 55 minutes old and matches the host's current loginId and deviceId.
 * ensureSession and the interceptor path both go through ensureStoredSession, which decides under
 * a mutex whether to reuse the cache, wait on a login already running, or run one itself.
 * Concurrent callers share the running login's CompletableDeferred through loginInFlight, so they
 * receive its result or its failure. The network call runs on the IO dispatcher, and its result is
 * mapped to a WebSession with host config values added.
 */
package cn.lanbefen.tasksdk.session

import android.content.Context

import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.WebSession
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.network.QuickLoginParamsBuilder
import cn.lanbefen.tasksdk.network.TaskApiServiceFactory
import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.engine.RequestManager
import cn.lanbefen.tasksdk.taskcore.data.QuickLoginAction

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BuiltInQuickLoginSessionProvider(
    private val context: Context,
    private val taskServiceConfig: TaskServiceConfig
) : WebSessionProvider {

    private val mutex = Mutex()
    /**
     * The factory is handed this provider itself, along with the context and config.
     */
    private val apiServiceFactory = TaskApiServiceFactory(context, this, taskServiceConfig)
    /**
     * The version name is supplied as a lambda, so it is looked up when params are built; it is
     * null when the package lookup fails.
     */
    private val quickLoginParamsBuilder = QuickLoginParamsBuilder {
        resolveVersionName()
    }

    /**
     * Volatile so peekValidStoredSession, which reads without the mutex, sees the latest session
     * written by a login.
     */
    @Volatile
    private var currentSession: StoredSession? = null

    /**
     * Non-null only while a login is running: the owner sets it under the mutex and clears it in
     * its finally block.
     */
    @Volatile
    private var loginInFlight: CompletableDeferred<StoredSession>? = null

    override suspend fun ensureSession(forceRefresh: Boolean): WebSession {
        return ensureStoredSession(forceRefresh).toWebSession()
    }

    /**
     * Resolves both ids first, so it throws when the config lacks them. It returns the cache only
     * if it is fresh and was issued for those same ids; otherwise it returns null without starting
     * a login.
     */
    fun peekValidStoredSession(): WebSession? {
        val loginId = resolveLoginId()
        val deviceId = resolveDeviceId()
        val cached = currentSession ?: return null
        return if (cached.isValid() && cached.loginId == loginId && cached.deviceId == deviceId) {
            cached.toWebSession()
        } else {
            null
        }
    }

    fun resolveSessionForInterceptor(): WebSession {
        // A valid cached session is returned without entering runBlocking.
        peekValidStoredSession()?.let { return it }
        // runBlocking blocks the calling thread until a running login for the current ids
        // finishes; a failed login rethrows its exception here.
        return runBlocking {
            ensureSession(forceRefresh = false)
        }
    }

    /**
     * The mutex is held only while choosing a gate, not during the network call, so joiners wait
     * on the deferred rather than on the lock.
     */
    private suspend fun ensureStoredSession(forceRefresh: Boolean): StoredSession {
        val loginId = resolveLoginId()
        val deviceId = resolveDeviceId()
        TaskSdkLogger.d(
            TAG,
            "ensureSession forceRefresh=$forceRefresh loginId=$loginId deviceId=$deviceId"
        )

        // Decide under the lock whether to reuse the cached session, join a running login or start a new one.
        val gate = mutex.withLock {
            val cached = currentSession
            when {
                // A forced refresh, a stale session or a change of either id each skip the cache.
                !forceRefresh && cached != null && cached.isValid() &&
                    cached.loginId == loginId && cached.deviceId == deviceId -> {
                    TaskSdkLogger.d(TAG, "reuse current quickLogin session")
                    LoginGate.Ready(cached)
                }

                else -> {
                    val inFlight = loginInFlight
                    if (inFlight != null) {
                        LoginGate.Join(inFlight)
                    } else {
                        val deferred = CompletableDeferred<StoredSession>()
                        loginInFlight = deferred
                        LoginGate.Owner(deferred)
                    }
                }
            }
        }

        // A joiner checks that the finished login was for its own ids; if the host changed ids
        // meanwhile, it starts over by recursing. A failed login surfaces here as the exception
        // thrown by await.
        return when (gate) {
            is LoginGate.Ready -> gate.session
            is LoginGate.Join -> gate.deferred.await()
                .takeIf { it.loginId == loginId && it.deviceId == deviceId }
                ?: ensureStoredSession(forceRefresh)
            is LoginGate.Owner -> {
                TaskSdkLogger.d(TAG, "request quickLogin start")
                try {
                    val loginResult = requestQuickLogin(loginId, deviceId)
                    // Re-checks the cache under the lock. When not forcing a refresh and a valid
                    // session for these ids is cached, that session is kept and handed to joiners;
                    // otherwise the new result becomes current.
                    mutex.withLock {
                        val latestCached = currentSession
                        val resolved = if (!forceRefresh && latestCached != null && latestCached.isValid() &&
                            latestCached.loginId == loginId && latestCached.deviceId == deviceId
                        ) {
                            TaskSdkLogger.d(TAG, "reuse quickLogin session after concurrent login")
                            latestCached
                        } else {
                            currentSession = loginResult
                            TaskSdkLogger.d(
                                TAG,
                                "request quickLogin success loginId=${loginResult.loginId} userId=${loginResult.userId}"
                            )
                            loginResult
                        }
                        gate.deferred.complete(resolved)
                        resolved
                    }
                } catch (throwable: Throwable) {
                    // Wake up every caller waiting on this login with the same failure.
                    gate.deferred.completeExceptionally(throwable)
                    throw throwable
                } finally {
                    // Runs after success and failure alike, so the next caller starts a fresh
                    // login; joiners already hold the deferred.
                    loginInFlight = null
                }
            }
        }
    }

    /**
     * Builds the action from an API bootstrapped with deviceId and a body holding both ids, then
     * awaits it through RequestManager.
     */
    private suspend fun requestQuickLogin(
        loginId: String,
        deviceId: String
    ): StoredSession = withContext(Dispatchers.IO) {
        val action = QuickLoginAction(
            api = apiServiceFactory.bootstrap(deviceId),
            body = quickLoginParamsBuilder.build(
                deviceId = deviceId,
                loginId = loginId
            )
        )

        // Error rethrows the request's own exception. Canceled becomes a CancellationException,
        // the type coroutines treat as cancellation on the JVM.
        when (val result = RequestManager.await(action)) {
            is ActionResult.Success -> {
                val body = action.data ?: error("quickLogin data is empty")
                // Requires a non-blank token. loginId falls back to the requested one when the
                // response omits it, and saveTime starts the validity window.
                val storedSession = StoredSession(
                    loginId = body.quickLoginId ?: loginId,
                    token = body.token?.takeIf(String::isNotBlank) ?: error("quickLogin token is empty"),
                    userId = body.id?.toString(),
                    uuid = body.uuid,
                    username = body.username,
                    name = body.name,
                    deviceId = deviceId,
                    saveTime = System.currentTimeMillis()
                )
                // The session is published here already, before the owner re-checks under the
                // mutex.
                currentSession = storedSession
                storedSession
            }

            is ActionResult.Error -> throw result.error
            is ActionResult.Canceled -> throw CancellationException("quickLogin canceled")
        }
    }

    /**
     * A null or blank id fails with IllegalStateException, which propagates out of the session
     * methods.
     */
    private fun resolveDeviceId(): String {
        return taskServiceConfig.resolveDeviceId()?.takeIf(String::isNotBlank)
            ?: error("deviceId must be provided by host via TaskServiceConfig.projectDeviceId")
    }

    private fun resolveLoginId(): String {
        return taskServiceConfig.resolveLoginId()?.takeIf(String::isNotBlank)
            ?: error("loginId must be provided by host via TaskServiceConfig.projectLoginId")
    }

    /**
     * Any exception from the package lookup yields null rather than failing the login.
     */
    private fun resolveVersionName(): String? {
        return runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
    }

    /**
     * Copies the stored fields and reads client id, package name and domain from config on each
     * call; theme starts empty and cookieSynced false.
     */
    private fun StoredSession.toWebSession(): WebSession {
        return WebSession(
            loginId = loginId,
            token = token,
            userId = userId,
            uuid = uuid,
            username = username,
            name = name,
            deviceId = deviceId,
            clientId = taskServiceConfig.resolveClientId(),
            packageName = taskServiceConfig.resolvePackageName(),
            domain = taskServiceConfig.resolveDomain(),
            theme = emptyMap(),
            cookieSynced = false
        )
    }

    data class StoredSession(
        val loginId: String,
        val token: String,
        val userId: String?,
        val uuid: String?,
        val username: String?,
        val name: String?,
        val deviceId: String,
        val saveTime: Long
    ) {
        /**
         * Valid while at most TOKEN_VALID_DURATION_MS has passed: a session saved at 1,000 ms
         * stays valid through 3,301,000 ms. A clock set back gives a negative difference, which
         * also counts as valid.
         */
        fun isValid(): Boolean {
            return System.currentTimeMillis() - saveTime <= TOKEN_VALID_DURATION_MS
        }
    }

    /**
     * Outcome of the locked decision: Ready carries a cached session, Join a login another caller
     * owns, and Owner a deferred this caller must complete.
     */
    sealed class LoginGate {
        data class Ready(val session: StoredSession) : LoginGate()

        data class Join(
            val deferred: CompletableDeferred<StoredSession>
        ) : LoginGate()

        data class Owner(
            val deferred: CompletableDeferred<StoredSession>
        ) : LoginGate()
    }

    private companion object {
        private const val TAG = "TaskSdkSession"
        /**
         * 55 minutes, that is 3,300,000 ms.
         */
        private const val TOKEN_VALID_DURATION_MS = 55 * 60 * 1000L
    }
}
