/*
 * Serves as the process-wide entry point of the task SDK. init builds a session provider, remote
 * repository, session coordinator, API caller, executor registry and task engine from one config,
 * and later calls read that shared state or check that init has run. Most public calls launch on a
 * main-thread scope, do their work in internal suspend functions and return an optional Result
 * callback. Remote work usually passes through ensureWebReadyInternal first, where one caller
 * loads the web environment while any others wait. Task lists and user info are compared with the
 * last published copy, and changes go out as bizEvent payloads to event sinks, to listeners and to
 * the delegate. Task starts try a built-in executor first and then host handlers or the social
 * binder, and results go through dispatchTaskResult, except an executor crash, which goes straight
 * to a taskResult event.
 */
package cn.lanbefen.tasksdk

import android.app.Activity
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.lanbefen.tasksdk.api.BalanceConsumeRequest
import cn.lanbefen.tasksdk.api.BalanceConsumeResult
import cn.lanbefen.tasksdk.api.HostTaskHandler
import cn.lanbefen.tasksdk.api.NativeEvent
import cn.lanbefen.tasksdk.api.NotificationPermissionDelegate
import cn.lanbefen.tasksdk.api.SocialAccountBinder
import cn.lanbefen.tasksdk.api.SocialAccountBindingPayload
import cn.lanbefen.tasksdk.api.SocialAccountBindingRequest
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.api.TaskCatalog
import cn.lanbefen.tasksdk.api.TaskListSnapshot
import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.TaskUserInfo
import cn.lanbefen.tasksdk.api.WebContainerConfig
import cn.lanbefen.tasksdk.api.WebContainerDelegate
import cn.lanbefen.tasksdk.api.WebContainerListener
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.api.WebSession
import cn.lanbefen.tasksdk.api.SocialAccountBindingCallback
import cn.lanbefen.tasksdk.bridge.NativeEventPayload
import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.debug.TaskSdkDebugPrefs
import cn.lanbefen.tasksdk.network.TaskApiCallerImpl
import cn.lanbefen.tasksdk.network.TaskApiServiceFactory
import cn.lanbefen.tasksdk.request.action.ActionResult
import cn.lanbefen.tasksdk.request.action.ApiException
import cn.lanbefen.tasksdk.request.action.BaseResultAction
import cn.lanbefen.tasksdk.request.action.GenericTaskRequestAction
import cn.lanbefen.tasksdk.request.engine.RequestManager
import cn.lanbefen.tasksdk.request.executor.TaskRequestActionExecutor
import cn.lanbefen.tasksdk.request.listener.ActionBus
import cn.lanbefen.tasksdk.session.BuiltInQuickLoginSessionProvider
import cn.lanbefen.tasksdk.session.MineInfoRequestSource
import cn.lanbefen.tasksdk.session.TaskSessionCoordinator
import cn.lanbefen.tasksdk.session.WebSessionProvider
import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.action.TaskReportResultAction
import cn.lanbefen.tasksdk.taskcore.builtInTaskExecutors
import cn.lanbefen.tasksdk.taskcore.builtInTaskTypes
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import cn.lanbefen.tasksdk.taskcore.data.TaskAppInfoDto
import cn.lanbefen.tasksdk.taskcore.data.TaskDto
import cn.lanbefen.tasksdk.taskcore.data.TaskMapper
import cn.lanbefen.tasksdk.taskcore.data.TaskRemoteRepository
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.data.TaskStartResultDto
import cn.lanbefen.tasksdk.taskcore.data.UploadGoogleBindingAction
import cn.lanbefen.tasksdk.taskcore.data.UploadGoogleBindingResponse
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialog
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogConfig
import cn.lanbefen.tasksdk.taskcore.dialog.WatchFaceTaskDialogListener
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskCompletionMarkers
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskQuery
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController
import cn.lanbefen.tasksdk.taskcore.engine.TaskEngine
import cn.lanbefen.tasksdk.taskcore.engine.TaskRegistry
import cn.lanbefen.tasksdk.taskcore.engine.TaskResultListener
import cn.lanbefen.tasksdk.taskcore.engine.TaskRuntimeStore
import cn.lanbefen.tasksdk.taskcore.filterTasksForDisplay
import cn.lanbefen.tasksdk.taskcore.impl.TaskIntentHelper
import cn.lanbefen.tasksdk.utils.findActivity
import cn.lanbefen.tasksdk.utils.review.GooglePlayInnerAppHelper
import cn.lanbefen.tasksdk.web.WebContainerActivity
import cn.lanbefen.tasksdk.web.WebContainerEventSink
import cn.lanbefen.tasksdk.web.WebContainerFragment
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.internal.Ref
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * A singleton, so every field below is shared by all pages, fragments and host calls in the
 * process. init may be called more than once; each call rebuilds the collaborators and clears the
 * published snapshots.
 */
public object WebContainerSdk {
    /**
     * Holds the application context from the config. filterTaskListForDisplay returns the list
     * unfiltered while this is null.
     */
    private var appContext: Context? = null
    private var delegate: WebContainerDelegate? = null
    /**
     * init creates this as a BuiltInQuickLoginSessionProvider and passes the same instance to the
     * repository, the coordinator and the API service factory, so all three use one session
     * source.
     */
    private var sessionProvider: WebSessionProvider? = null
    /**
     * Null when the config disables the built-in task action service. requireTaskRemoteRepository
     * then throws IllegalArgumentException for task-list, user-info, status and balance calls.
     */
    private var taskRemoteRepository: TaskRemoteRepository? = null
    private var sessionCoordinator: TaskSessionCoordinator? = null
    private var taskApiCaller: TaskApiCaller? = null
    /**
     * Starting registry and engine, so register calls made before init do not fail. init replaces
     * both objects, so executors and listeners registered earlier are not carried over.
     */
    private var taskRegistry: TaskRegistry = TaskRegistry()
    private var taskEngine: TaskEngine = TaskEngine(taskRegistry)
    private var taskServiceConfig: TaskServiceConfig = TaskServiceConfig()
    /**
     * Built from the default network config at first. init rebuilds it from the effective config
     * and hands it to RequestManager.
     */
    private var actionExecutor: TaskRequestActionExecutor = TaskRequestActionExecutor(taskServiceConfig.networkConfig)
    private var notificationPermissionDelegate: NotificationPermissionDelegate = DefaultNotificationPermissionDelegate
    private var socialAccountBinder: SocialAccountBinder? = null
    /**
     * Keyed by task type, so a later handler for the same type replaces the earlier one. Insertion
     * order is kept.
     */
    private val hostTaskHandlers: MutableMap<TaskType, HostTaskHandler> = linkedMapOf()
    /**
     * Maps a task id to the execute id of a host task whose handler accepted the start. An entry
     * lets page resume poll the task status, and resumeHostTask removes it once the server reports
     * completion.
     */
    private val pendingHostExecuteIds: MutableMap<String, String> = linkedMapOf()
    /**
     * Copy-on-write sets let a listener or sink unregister itself during a dispatch without a
     * ConcurrentModificationException, because each loop walks a snapshot.
     */
    private val listeners = CopyOnWriteArraySet<WebContainerListener>()
    private val eventSinks = CopyOnWriteArraySet<WebContainerEventSink>()
    /**
     * Holds the last untargeted bizEvent for each action name and replays them to every sink that
     * registers later. A newer event for the same action replaces the payload but keeps the
     * action's original place in the replay order.
     */
    private val stickyBizEvents = linkedMapOf<String, NativeEventPayload>()
    private var initialized = false
    /**
     * Deferred of the caller that is currently loading the web environment, or null when no load
     * is running. ensureWebReadyInternal reads and writes it under webReadyMutex.
     */
    private var webReadyInFlight: CompletableDeferred<Unit>? = null
    private val webReadyMutex = Mutex()

    /**
     * Public callbacks and delegate notifications run here on the main thread, right away when the
     * caller is already on it. SupervisorJob stops one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Only ensureWebReady uses this scope, so web preparation started there runs off the main
     * thread.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val taskMapper = TaskMapper()
    /**
     * Catalog from the last publish, read by getTaskCatalog without a lock. Volatile makes a
     * catalog set on one thread visible to readers on another.
     */
    @Volatile
    private var currentTaskCatalog: TaskCatalog? = null
    /**
     * Wall-clock millis of the last publishTaskList call. It is null after init until the first
     * publish, and it is copied into snapshots and catalogs.
     */
    private var currentTaskListUpdatedAt: Long? = null

    /**
     * Order matters here. The session provider must exist before the repository, the coordinator
     * and the API factory that take it, and initialized is set last, so check(initialized) guards
     * keep failing until every collaborator is built.
     */
    public fun init(config: WebContainerConfig) {
        // Fails with IllegalArgumentException before any state changes when appContext is null.
        validateConfig(config)
        appContext = config.appContext?.applicationContext ?: config.appContext
        delegate = config.delegate
        val debugContext = appContext
            ?: throw IllegalArgumentException("Required value was null.")
        // A non-blank debug override stored in preferences replaces only taskOverUrl. A null or
        // blank override keeps the host's config as given.
        val debugTaskUrlOverride = TaskSdkDebugPrefs.readTaskUrlOverride(debugContext)
        taskServiceConfig = if (debugTaskUrlOverride.isNullOrBlank()) {
            config.taskServiceConfig
        } else {
            config.taskServiceConfig.copy(taskOverUrl = debugTaskUrlOverride)
        }
        notificationPermissionDelegate =
            config.notificationPermissionDelegate ?: DefaultNotificationPermissionDelegate
        socialAccountBinder = config.socialAccountBinder
        // Handlers from an earlier init are removed before the config's handlers are registered.
        hostTaskHandlers.clear()
        config.hostTaskHandlers.forEach(::registerHostTaskHandler)
        // Rebuilt after the override is applied, so the executor uses the effective network
        // config.
        actionExecutor = TaskRequestActionExecutor(taskServiceConfig.networkConfig)
        sessionProvider = BuiltInQuickLoginSessionProvider(
            context = config.appContext?.applicationContext
                ?: error("appContext is required"),
            taskServiceConfig = taskServiceConfig
        )
        // The flag is read from the host's config, but the repository receives the effective
        // config, including any URL override.
        taskRemoteRepository = if (config.taskServiceConfig.enableBuiltInTaskActionService) {
            TaskRemoteRepository(
                config.appContext,
                sessionProvider
                    ?: throw IllegalArgumentException("Required value was null."),
                taskServiceConfig
            )
        } else {
            null
        }
        // The coordinator checks session responses through WebContainerBridge. Its warm-up URL
        // lambda reads taskServiceConfig each time it runs, so it follows a later init.
        sessionCoordinator = TaskSessionCoordinator(
            sessionProvider = sessionProvider
                ?: throw IllegalArgumentException("Required value was null."),
            responseValidator = { response -> WebContainerBridge.validateSession(response) },
            warmupUrlProvider = { WebContainerBridge.taskCenterUrl(taskServiceConfig) },
            config = taskServiceConfig
        )
        val taskApiServiceFactory = TaskApiServiceFactory(
            appContext = config.appContext,
            sessionProvider = sessionProvider
                ?: throw IllegalArgumentException("Required value was null."),
            serviceConfig = taskServiceConfig
        )
        taskApiCaller = TaskApiCallerImpl(taskApiServiceFactory)
        // The merged list puts the built-in executors first and the config's executors after them.
        val mergedExecutors = builtInTaskExecutors() + config.taskExecutors
        taskRegistry = TaskRegistry(mergedExecutors)
        taskEngine = TaskEngine(taskRegistry)
        TaskSdkLogger.init(debugContext)
        if (TaskSdkDebugPrefs.isLogPanelEnabled(debugContext)) {
            TaskSdkLogger.d(
                "TaskSdkDebug",
                "log panel enabled maxLines=${TaskSdkDebugPrefs.getLogPanelMaxLines(debugContext)}"
            )
        }
        TaskAnalytics.init(appContext)
        // Runs only when an application context can be obtained.
        config.appContext?.applicationContext?.let { appContext ->
            GooglePlayInnerAppHelper.initInnerReview(appContext)
        }
        // TaskActionController gets the same repository, or null when the built-in service is
        // disabled.
        TaskActionController.repository = taskRemoteRepository
        RequestManager.init(actionExecutor)
        // Clears state left by any earlier init: the coordinator's session state, the web-ready
        // slot, the published snapshots, the timestamp and the catalog.
        sessionCoordinator?.reset()
        resetWebReadyFlightState()
        taskRemoteRepository?.clearPublishedSnapshots()
        currentTaskListUpdatedAt = null
        currentTaskCatalog = null
        initialized = true
    }

    public fun registerListener(listener: WebContainerListener) {
        listeners.add(listener)
    }

    public fun unregisterListener(listener: WebContainerListener) {
        listeners.remove(listener)
    }

    /**
     * Goes to whichever engine is current, so a listener registered before init or before a
     * re-init stays on the replaced engine.
     */
    public fun registerTaskListener(listener: TaskResultListener) {
        taskEngine.registerTaskListener(listener)
    }

    public fun unregisterTaskListener(listener: TaskResultListener) {
        taskEngine.unregisterTaskListener(listener)
    }

    public fun registerTaskExecutor(executor: TaskExecutor<*>) {
        taskRegistry.register(executor)
    }

    public fun unregisterTaskExecutor(taskType: TaskType) {
        taskRegistry.unregister(taskType)
    }

    /**
     * Replaces any handler already registered for the same task type.
     */
    public fun registerHostTaskHandler(handler: HostTaskHandler) {
        hostTaskHandlers[handler.taskType] = handler
    }

    public fun unregisterHostTaskHandler(taskType: TaskType) {
        hostTaskHandlers.remove(taskType)
    }

    public fun supportsBuiltInGoogleBinding(): Boolean {
        return false
    }

    /**
     * Throws IllegalStateException before init, unlike currentTaskServiceConfig.
     */
    internal fun getTaskServiceConfig(): TaskServiceConfig {
        check(initialized) { "WebContainerSdk.init must be called before using task service config" }
        return taskServiceConfig
    }

    internal fun notifyBridgeError(method: String, message: String) {
        listeners.forEach { it.onBridgeError(method, message) }
    }

    internal fun notifyPageClosed(taskId: String?) {
        listeners.forEach { it.onPageClosed(taskId) }
    }

    internal fun notifyCookieSynced(url: String) {
        listeners.forEach { it.onCookieSynced(url) }
    }

    /**
     * Does nothing without a delegate. The delegate is called on the main scope, and any exception
     * it throws is logged rather than rethrown.
     */
    private fun notifyTaskListSynced(catalog: TaskCatalog) {
        val currentDelegate = delegate ?: return
        scope.launch {
            runCatching {
                currentDelegate.onTaskListSynced(catalog)
            }.onFailure { throwable ->
                TaskSdkLogger.e("TaskSdk", "onTaskListSynced failed", throwable)
            }
        }
    }

    /**
     * Replays every sticky bizEvent to the new sink right away, in the order the actions were
     * first stored. A page that attaches late therefore still receives states such as
     * displayStateChanged.
     */
    internal fun registerEventSink(eventSink: WebContainerEventSink) {
        eventSinks += eventSink
        stickyBizEvents.values.forEach(eventSink::sendNativeEvent)
    }

    internal fun unregisterEventSink(eventSink: WebContainerEventSink) {
        eventSinks -= eventSink
    }

    /**
     * Sends the event to each sink whose accepts check matches the target ids and returns how many
     * sinks took it. Listeners are told only when that count is above zero, so an event that no
     * sink accepts reaches no listener.
     */
    public fun dispatchNativeEvent(
        event: NativeEvent
    ): Int {
        val payload = NativeEventPayload(event = event.event, data = event.data)
        var deliveredCount = 0
        eventSinks.forEach { sink ->
            if (sink.accepts(event.targetTaskId, event.targetExecuteId)) {
                sink.sendNativeEvent(payload)
                deliveredCount++
            }
        }
        if (deliveredCount > 0) {
            listeners.forEach { it.onNativeEvent(event) }
        }
        return deliveredCount
    }

    /**
     * Wraps the action and payload into a bizEvent with action and payload keys and delivers it
     * through dispatchNativeEvent. The return value is the number of sinks reached.
     */
    public fun dispatchBizEvent(
        action: String,
        payload: Map<String, Any?> = emptyMap(),
        targetTaskId: String? = null,
        targetExecuteId: String? = null
    ): Int {
        require(action.isNotBlank()) { "action must not be blank" }
        val data = mapOf(
            "action" to action,
            "payload" to payload
        )
        val eventPayload = NativeEventPayload(event = "bizEvent", data = data)
        // Untargeted events are kept and replayed to sinks registered later.
        if (targetTaskId.isNullOrBlank() && targetExecuteId.isNullOrBlank()) {
            // The event is stored even when no sink is registered yet, so a return value of 0 does
            // not mean the event is lost.
            stickyBizEvents[action] = eventPayload
        }
        return dispatchNativeEvent(
            NativeEvent(
                event = eventPayload.event,
                data = eventPayload.data,
                targetTaskId = targetTaskId,
                targetExecuteId = targetExecuteId
            )
        )
    }

    /**
     * Sends a taskResult event aimed at the task id and execute id, so only sinks that accept that
     * target receive it. Nothing is kept for replay.
     */
    public fun notifyTaskResult(
        taskId: String,
        status: String,
        executeId: String? = null,
        needRefresh: Boolean = true,
        message: String? = null,
        extra: Map<String, Any?> = emptyMap()
    ): Int {
        return dispatchNativeEvent(
            NativeEvent(
                event = "taskResult",
                data = linkedMapOf<String, Any?>(
                    "taskId" to taskId,
                    "status" to status,
                    "needRefresh" to needRefresh
                ).apply {
                    // Optional keys are left out rather than sent as null. With executeId null,
                    // message null and an empty extra, the data map holds only taskId, status and
                    // needRefresh.
                    if (executeId != null) this["executeId"] = executeId
                    if (message != null) this["message"] = message
                    if (extra.isNotEmpty()) this["extra"] = extra
                },
                targetTaskId = taskId,
                targetExecuteId = executeId
            )
        )
    }

    /**
     * Launched on the main scope. runCatching swallows a missing delegate and any exception the
     * delegate throws, without logging either.
     */
    private fun onSdkTaskResult(task: Task, result: TaskResult<Task>) {
        scope.launch {
            runCatching {
                requireDelegate().onTaskResult(task, result)
            }
        }
    }

    public fun startGoogleBinding(
        activity: Activity,
        callback: ((Result<SocialAccountBindingResult>) -> Unit)? = null
    ) {
        check(initialized) { "WebContainerSdk.init must be called before startGoogleBinding" }
        scope.launch {
            callback?.invoke(Result.failure(UnsupportedOperationException("built-in google binding is not supported")))
        }
    }

    /**
     * Uploads the ID token and maps the outcome to a result. A canceled request sets canceled, an
     * error or a false status gives success false, and only an accepted upload fills the payload
     * with the profile fields passed in.
     */
    public suspend fun submitGoogleBinding(
        idToken: String,
        googleId: String? = null,
        email: String? = null,
        displayName: String? = null,
        givenName: String? = null,
        familyName: String? = null,
        avatarUrl: String? = null
    ): SocialAccountBindingResult {
        val response: UploadGoogleBindingResponse? = try {
            val uploadGoogleBindingAction = UploadGoogleBindingAction(idToken = idToken)
            val uploadResult = RequestManager.await(uploadGoogleBindingAction)
            when (uploadResult) {
                is ActionResult.Canceled -> null
                is ActionResult.Error -> throw uploadResult.error
                is ActionResult.Success -> uploadResult.data
            }
        } catch (error: CancellationException) {
            // Coroutine cancellation is rethrown, so the caller's scope is cancelled rather than
            // receiving a failed binding result.
            throw error
        } catch (error: Throwable) {
            // Every other error, including an ActionResult.Error rethrown above, becomes a failure
            // result whose message comes from resolveGoogleBindingErrorMessage.
            TaskSdkLogger.e("TaskSdkGoogleBind", "submitGoogleBinding failed", error)
            return SocialAccountBindingResult(
                success = false,
                platform = "google",
                message = resolveGoogleBindingErrorMessage(error)
            )
        }
        if (response == null) {
            return SocialAccountBindingResult(
                success = false,
                canceled = true,
                platform = "google",
                message = "google binding canceled"
            )
        }
        if (!response.status) {
            return SocialAccountBindingResult(
                success = false,
                platform = "google",
                message = "google binding upload failed"
            )
        }
        // A failed user-info refresh is only logged. The binding still reports success because the
        // server accepted the upload.
        runCatching {
            refreshUserInfoAfterSocialBinding()
        }.onFailure { error ->
            TaskSdkLogger.e(
                "TaskSdkGoogleBind",
                "refresh user info after social bind failed",
                error
            )
        }
        return SocialAccountBindingResult(
            success = true,
            platform = "google",
            payload = SocialAccountBindingPayload(
                googleId = googleId,
                email = email,
                displayName = displayName,
                idToken = idToken,
                givenName = givenName,
                familyName = familyName,
                avatarUrl = avatarUrl
            )
        )
    }

    /**
     * Prefers a non-blank exception message. An ApiException with a null or blank message falls
     * back to its code, so code 401 gives "request failed (401)".
     */
    private fun resolveGoogleBindingErrorMessage(error: Throwable): String {
        return if (error is ApiException) {
            error.message?.takeIf { it.isNotBlank() } ?: "request failed (${error.code})"
        } else {
            error.message?.takeIf { it.isNotBlank() } ?: "google binding failed"
        }
    }

    /**
     * Uses the SOCIAL_BIND source and forces no refresh. publishUserInfoIfChanged inside tells the
     * delegate only when the user info differs from the last published copy.
     */
    internal suspend fun refreshUserInfoAfterSocialBinding() {
        getMineInfoInternal(
            source = MineInfoRequestSource.SOCIAL_BIND,
            forceWebRefresh = false,
            forceSessionRefresh = false
        )
    }

    @JvmStatic
    public fun isDebugLogPanelEnabled(context: Context): Boolean {
        // Reads the preference directly, so it works before init.
        return TaskSdkDebugPrefs.isLogPanelEnabled(context)
    }

    @JvmStatic
    public fun setDebugLogPanelEnabled(context: Context, enabled: Boolean) {
        TaskSdkDebugPrefs.setLogPanelEnabled(context, enabled)
    }

    /**
     * The override is read only during init, so a new value applies at the next init call. A null
     * or blank value leaves the configured task URL in place.
     */
    @JvmStatic
    public fun setDebugTaskUrlOverride(context: Context, url: String?) {
        TaskSdkDebugPrefs.setTaskUrlOverride(context, url)
    }

    internal fun requireSessionProvider(): WebSessionProvider {
        // Throws IllegalStateException before init and IllegalArgumentException if init left no
        // provider.
        check(initialized) { "WebContainerSdk.init must be called before using session provider" }
        return sessionProvider
            ?: throw IllegalArgumentException("WebSessionProvider is missing")
    }

    internal fun requireTaskApiCaller(): TaskApiCaller {
        check(initialized) { "WebContainerSdk.init must be called before using task api caller" }
        return taskApiCaller
            ?: throw IllegalArgumentException("TaskApiCaller is missing")
    }

    /**
     * Needs no init. It returns DefaultNotificationPermissionDelegate until init sets the host's
     * delegate.
     */
    internal fun requireNotificationPermissionDelegate(): NotificationPermissionDelegate = notificationPermissionDelegate

    internal fun requireDelegate(): WebContainerDelegate {
        check(initialized) { "WebContainerSdk.init must be called before using delegate" }
        return delegate
            ?: throw IllegalArgumentException("WebContainerDelegate is missing")
    }

    /**
     * Tracking is best effort: a missing delegate or an exception from onTrackEvent is dropped
     * silently.
     */
    internal fun trackEvent(event: String, eventData: TrackEventData) {
        runCatching {
            requireDelegate().onTrackEvent(event, eventData)
        }
    }

    public fun createFragment(request: WebPageRequest): Fragment {
        // Throws IllegalStateException before init. The request is passed on unchanged.
        check(initialized) { "WebContainerSdk.init must be called before createFragment" }
        return WebContainerFragment.newInstance(request)
    }

    public fun openPage(context: Context, request: WebPageRequest) {
        check(initialized) { "WebContainerSdk.init must be called before openPage" }
        WebContainerActivity.start(context, request)
    }

    /**
     * Like the other public callback methods, this runs on the main scope and passes any thrown
     * error to the callback as a failed Result instead of throwing it to the caller.
     */
    public fun getCurrentSession(callback: ((Result<WebSession>) -> Unit)? = null) {
        scope.launch {
            runCatching { ensureSessionInternal() }
                .also { callback?.invoke(it) }
        }
    }

    public fun getTaskStatus(taskId: String, callback: ((Result<TaskStartResultDto>) -> Unit)? = null) {
        scope.launch {
            runCatching { requireTaskRemoteRepository().getTaskStatus(taskId) }
                .also { callback?.invoke(it) }
        }
    }

    /**
     * Uses the last published list when there is one. Only a call with nothing published yet
     * fetches from the server.
     */
    public fun getTaskList(callback: ((Result<TaskListSnapshot>) -> Unit)? = null) {
        scope.launch {
            runCatching {
                getTaskListInternal(preferCache = true)
            }.also { callback?.invoke(it) }
        }
    }

    @JvmOverloads
    public fun refreshTaskList(
        attachMineInfo: Boolean = true,
        callback: ((Result<TaskListSnapshot>) -> Unit)? = null
    ) {
        scope.launch {
            // The flag only picks the source: native_refresh also refreshes the user info.
            runCatching {
                refreshTaskListInternal(if (attachMineInfo) "native_refresh" else "h5_refresh")
            }.also { callback?.invoke(it) }
        }
    }

    /**
     * The web environment is made ready even when the cache then answers. A cached list is
     * filtered for display and keeps the timestamp of the publish that stored it.
     */
    internal suspend fun getTaskListInternal(preferCache: Boolean = true): TaskListSnapshot {
        ensureWebReadyInternal(forceRefresh = false)
        val repository = requireTaskRemoteRepository()
        if (preferCache) {
            repository.peekPublishedTaskList()?.let { cachedTaskList ->
                return TaskListSnapshot(
                    tasks = filterTaskListForDisplay(cachedTaskList),
                    fromCache = true,
                    updatedAt = currentTaskListUpdatedAt
                )
            }
        }
        // A fetched list is published with source initial_load and no taskListUpdated event.
        // displayStateChanged and the delegate sync still fire if the list differs from the stored
        // one.
        val remoteTaskList = repository.fetchTaskList()
        return publishTaskList(
            taskList = remoteTaskList,
            source = "initial_load",
            emitChangedEvent = false,
            fromCache = false
        )
    }

    /**
     * Always fetches and publishes with taskListUpdated enabled. User info is then refreshed only
     * for sources that shouldRefreshMineAfterTaskList accepts, and a failure there is logged
     * inside refreshMineInfoCache without failing this call.
     */
    internal suspend fun refreshTaskListInternal(source: String = "unknown"): TaskListSnapshot {
        ensureWebReadyInternal(forceRefresh = false)
        val repository = requireTaskRemoteRepository()
        val remoteTaskList = repository.fetchTaskList()
        val snapshot = publishTaskList(
            taskList = remoteTaskList,
            source = source,
            emitChangedEvent = true,
            fromCache = false
        )
        if (shouldRefreshMineAfterTaskList(source)) {
            refreshMineInfoCache(source)
        }
        return snapshot
    }

    public fun getTaskCatalog(): TaskCatalog? {
        // Returns the catalog from the last publish. Otherwise it rebuilds one, marked fromCache,
        // from the published list, and returns null when there is no repository or nothing has
        // been published.
        currentTaskCatalog?.let { return it }
        return rebuildTaskCatalog(fromCache = true)
    }

    public fun findTasks(query: TaskQuery): List<Task> {
        return getTaskCatalog()?.find(query).orEmpty()
    }

    public fun firstTask(query: TaskQuery): Task? {
        return getTaskCatalog()?.first(query)
    }

    /**
     * Needs no init. It returns an empty list when there is no repository or no published list.
     */
    public fun getCachedTaskList(): List<TaskDto> {
        return filterTaskListForDisplay(
            taskRemoteRepository?.peekPublishedTaskList().orEmpty()
        )
    }

    public fun getCachedTasks(): List<Task> {
        // Tasks that fail to map to the domain model are dropped instead of failing the whole
        // call.
        return getCachedTaskList().mapNotNull { task ->
            runCatching { taskMapper.mapToDomain(task) }.getOrNull()
        }
    }

    public fun ensureWebReady(
        forceRefresh: Boolean = false,
        callback: ((Result<Unit>) -> Unit)? = null
    ) {
        // The preparation runs on the IO scope; the callback is posted to the SDK scope (main).
        ioScope.launch {
            // Errors, including a timeout of the load, reach the callback as a failed Result
            // rather than being thrown.
            val result = runCatching { ensureWebReadyInternal(forceRefresh) }
            callback?.let { scope.launch { it(result) } }
        }
    }

    /**
     * Throws IllegalStateException when the config resolves no package name, or a blank one, for
     * the session.
     */
    internal fun resolvePackageName(session: WebSession?): String {
        return taskServiceConfig.resolvePackageName(session)
            ?.takeIf(String::isNotBlank)
            ?: error("packageName must not blank")
    }

    /**
     * The callback gets the binding result on the main scope. bindSocialAccountInternal also
     * dispatches the matching task result to sinks and the delegate.
     */
    public fun bindSocialAccount(
        activity: Activity,
        task: Task,
        callback: ((Result<SocialAccountBindingResult>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                bindSocialAccountInternal(activity = activity, task = task)
            }.also { callback?.invoke(it) }
        }
    }

    /**
     * The app info (theme, task URL) for the session's package; exceptions propagate to the caller.
     */
    internal suspend fun fetchAppInfoForInit(packageName: String): TaskAppInfoDto =
        requireTaskRemoteRepository().fetchAppInfo(packageName)

    /**
     * Returns the current config without the init check, so a caller before init gets the default
     * TaskServiceConfig.
     */
    internal fun currentTaskServiceConfig(): TaskServiceConfig = taskServiceConfig

    public fun hasSocialAccountBinder(): Boolean = socialAccountBinder != null

    public fun hasHostTaskHandler(taskType: TaskType): Boolean = hostTaskHandlers.containsKey(taskType)

    public fun hasTaskExecutor(taskType: TaskType): Boolean = taskRegistry.hasExecutor(taskType)

    /**
     * The delegate is optional here; without one the result is dropped.
     */
    internal fun onSocialAccountBindingFinished(result: SocialAccountBindingResult) {
        delegate?.onSocialAccountBindingResult(result)
    }

    /**
     * Returns null when the task type is not built in or has no registered executor, which lets
     * startTask fall through to tryStartHostTask. Otherwise it returns an accepted ack at once,
     * while the executor runs later on the main scope.
     */
    internal fun tryStartTask(context: Context, task: Task): TaskStartAck? {
        if (!isBuiltInTaskType(task.type) || !taskRegistry.hasExecutor(task.type)) {
            TaskSdkLogger.d(
                "TaskSdkStart",
                "skip built-in start taskId=${task.id} type=${task.type} builtIn=${isBuiltInTaskType(task.type)} hasExecutor=${taskRegistry.hasExecutor(task.type)}"
            )
            return null
        }
        // Each start gets a new id with the sdk_exec_ prefix, so sinks can tell two runs of the
        // same task apart.
        val executeId = "sdk_exec_${UUID.randomUUID()}"
        TaskSdkLogger.d(
            "TaskSdkStart",
            "accept built-in task start taskId=${task.id} type=${task.type} state=${task.state} executeId=$executeId"
        )
        // The listener is registered before the execution is launched, so a result that arrives
        // immediately is not missed; it dispatches one result and removes itself.
        val finished = Ref.BooleanRef()
        taskEngine.registerTaskListener(task.id, TryStartTaskListener(finished, task, executeId))
        scope.launch {
            tryStartTaskBody(task, executeId, context, finished)
        }
        return TaskStartAck(
            accepted = true,
            executeId = executeId,
            taskId = task.id,
            status = "started",
            extra = mapOf("acceptedBy" to "sdk_engine")
        ).also {
            TaskSdkLogger.d(
                "TaskSdkStart",
                "return built-in task ack taskId=${task.id} type=${task.type} ack=$it"
            )
        }
    }

    /**
     * Checks only membership in the built-in set. tryStartTask also needs a registered executor.
     */
    public fun isBuiltInTaskType(taskType: TaskType): Boolean = taskType in builtInTaskTypes

    /**
     * The social binder handles BIND_SOCIAL_ACCOUNT only when no host handler is registered for
     * that type. Every other case needs a handler, and a missing handler, activity or host
     * acceptance gives a not_supported ack.
     */
    internal suspend fun tryStartHostTask(context: Context, task: Task): TaskStartAck {
        if (task.type == TaskType.BIND_SOCIAL_ACCOUNT && socialAccountBinder != null && !hostTaskHandlers.containsKey(task.type)) {
            // Without an Activity in the context chain the binding cannot start, so the ack
            // reports not_supported.
            val activity = context.findActivity()
                ?: return buildHostNotSupportedAck(task, "activity required for social bind")
            val executeId = "host_exec_${UUID.randomUUID()}"
            // The binding runs after the ack has been returned, and its outcome reaches sinks
            // later as a taskResult event.
            scope.launch {
                tryStartHostTaskBody(activity, task, executeId)
            }
            return TaskStartAck(
                accepted = true,
                executeId = executeId,
                taskId = task.id,
                status = "started",
                extra = mapOf("acceptedBy" to "host")
            )
        }
        val handler = hostTaskHandlers[task.type] ?: return buildHostNotSupportedAck(task, "host does not support task type ${task.type}")
        // The remote start runs before the handler is asked, so the handler always receives start
        // data. A null start gives a failed ack with REMOTE_START_FAILED.
        val startData = TaskActionController.ensureStarted(task)
            ?: return TaskStartAck(
                accepted = false,
                taskId = task.id,
                status = "failed",
                message = "startTask failed",
                extra = mapOf("acceptedBy" to "host", "errorCode" to "REMOTE_START_FAILED")
            )
        val executeId = "host_exec_${UUID.randomUUID()}"
        // A null ack from the handler means it declined. The generated execute id still goes into
        // the not_supported ack.
        val ack = handler.startTask(context, task, startData)
            ?: return buildHostNotSupportedAck(task, "host did not accept task", executeId)
        // Only accepted starts are tracked, under the handler's own execute id when it gave one. A
        // second accepted start for the same task id overwrites the earlier entry.
        if (ack.accepted) {
            pendingHostExecuteIds[task.id] = ack.executeId ?: executeId
        }
        // Fills missing values from the SDK and always sets acceptedBy to host, because the added
        // pair replaces any acceptedBy the handler put in extra. An ack with executeId null, for
        // example, gets host_exec_ followed by a UUID.
        return ack.copy(
            executeId = ack.executeId ?: executeId,
            taskId = ack.taskId ?: task.id,
            extra = ack.extra + ("acceptedBy" to "host")
        )
    }

    private fun requireSessionCoordinator(): TaskSessionCoordinator {
        check(initialized) { "WebContainerSdk.init must be called before using session coordinator" }
        return sessionCoordinator
            ?: throw IllegalArgumentException("TaskSessionCoordinator is missing")
    }

    internal fun requireCurrentSessionSnapshot(): WebSession {
        return requireSessionCoordinator().requireCurrentSessionSnapshot()
    }

    internal fun requireCurrentTaskUrl(): String {
        return requireSessionCoordinator().requireCurrentTaskUrl()
    }

    private fun requireTaskRemoteRepository(): TaskRemoteRepository {
        check(initialized) { "WebContainerSdk.init must be called before using task remote repository" }
        return taskRemoteRepository
            ?: throw IllegalArgumentException("TaskRemoteRepository is missing")
    }

    private fun ensureTaskRemoteRepository(): TaskRemoteRepository {
        taskRemoteRepository?.let { return it }
        return TaskRemoteRepository(appContext, requireSessionProvider(), taskServiceConfig).also { repository ->
            taskRemoteRepository = repository
            TaskActionController.repository = repository
        }
    }

    /**
     * Built-in execution is tried first, and the host path runs only when tryStartTask returns
     * null. Errors from either path reach the callback as a failed Result.
     */
    public fun startTask(
        context: Context,
        task: Task,
        callback: ((Result<TaskStartAck>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                tryStartTask(context, task) ?: tryStartHostTask(context, task)
            }.also { callback?.invoke(it) }
        }
    }

    internal suspend fun ensureTaskStarted(task: Task): TaskStartDto? {
        return TaskActionController.ensureStarted(task)
    }

    internal fun resumeRunningTasksOnPageResume(context: Context) {
        // Does nothing before init. Otherwise it refreshes the task list with source page_resume,
        // which does not refresh user info, and then checks each recorded task even if the refresh
        // failed.
        if (!initialized) return
        scope.launch {
            runCatching {
                refreshTaskListInternal("page_resume")
            }.onFailure { error ->
                TaskSdkLogger.e(
                    "TaskSdkTaskList",
                    "refresh task list before page resume failed",
                    error
                )
            }
            // The tasks started in this process are resumed, each in its own runCatching, so a
            // failing task is logged and the loop moves on.
            TaskRuntimeStore.snapshot().forEach { record ->
                val task = record.task
                runCatching {
                    when {
                        isBuiltInTaskType(task.type) -> {
                            // Skips tasks for which the engine reports that no resume check is
                            // needed. resumeBuiltInTask repeats this check.
                            if (taskEngine.shouldRunResumeCheck(task)) {
                                resumeBuiltInTask(context, task)
                            }
                        }

                        // Host tasks resume only while their id is still pending execution.
                        task.id in pendingHostExecuteIds -> resumeHostTask(task)
                    }
                }.onFailure {
                    TaskSdkLogger.e("TaskSdkResume", "resume task failed taskId=${task.id} type=${task.type}", it)
                }
            }
        }
    }

    public fun resumeTask(
        context: Context,
        task: Task,
        callback: ((Result<Boolean>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching { resumeTaskInternal(context, task) }
                .also { callback?.invoke(it) }
        }
    }

    /**
     * Drops the reference under the object's monitor without completing the deferred, so a caller
     * already joined keeps waiting for the owner that holds it.
     */
    private fun resetWebReadyFlightState() {
        synchronized(this) {
            webReadyInFlight = null
        }
    }

    private fun validateConfig(config: WebContainerConfig) {
        require(config.appContext != null) { "appContext is required" }
    }

    private fun validateBalanceConsumeRequest(request: BalanceConsumeRequest) {
        // Prices below 1 are rejected, so a price of 0 makes consumeWithBalance report a failed
        // Result before any server call.
        require(request.price >= 1) { "BalanceConsumeRequest.price must be at least 1" }
    }

    /**
     * Removes the runtime record when the markers count as a terminal success or include
     * remote_start_ok. For any other success the record stays in TaskRuntimeStore for the
     * page-resume pass.
     */
    private fun clearTaskRuntimeAfterSuccess(taskId: String, completionMarkers: Set<String>) {
        when {
            TaskCompletionMarkers.isTerminalSuccess(completionMarkers) -> {
                TaskRuntimeStore.remove(taskId)
            }

            "remote_start_ok" in completionMarkers -> {
                TaskRuntimeStore.remove(taskId)
            }
        }
    }

    private fun filterTaskListForDisplay(taskList: List<TaskDto>): List<TaskDto> {
        // Filtering needs a context and the registry. Before init sets the context, the list is
        // returned unfiltered.
        val currentContext = appContext ?: return taskList
        return filterTasksForDisplay(currentContext, taskList, taskRegistry)
    }

    /**
     * On every call this stores the list, stamps the time and rebuilds the catalog, even when
     * nothing changed. Events and the delegate sync fire only when the list differs from the
     * stored one.
     */
    private fun publishTaskList(
        taskList: List<TaskDto>,
        source: String,
        emitChangedEvent: Boolean,
        fromCache: Boolean
    ): TaskListSnapshot {
        val repository = requireTaskRemoteRepository()
        // A change means the new list is neither the same object nor an equal list. On the first
        // publish the stored list is null, so the list counts as changed.
        val changed = repository.peekPublishedTaskList() !== taskList &&
            repository.peekPublishedTaskList() != taskList
        repository.rememberPublishedTaskList(taskList)
        currentTaskListUpdatedAt = System.currentTimeMillis()
        val catalog = buildTaskCatalog(taskList, fromCache = fromCache)
        currentTaskCatalog = catalog
        val displayTaskList = filterTaskListForDisplay(taskList)
        // Reads the catalog set just above, so the flag describes the new list.
        val hasRewardVideoTask = hasRewardVideoTask()
        if (changed) {
            // taskListUpdated is transient and reaches only the sinks registered now.
            // displayStateChanged below is sticky and is replayed to later sinks.
            if (emitChangedEvent) {
                dispatchTransientBizEvent(
                    action = "taskListUpdated",
                    payload = mapOf(
                        "source" to source,
                        "hasRewardVideoTask" to hasRewardVideoTask,
                        "taskCount" to displayTaskList.size,
                        "updatedAt" to currentTaskListUpdatedAt
                    )
                )
            }
            dispatchBizEvent(
                action = "displayStateChanged",
                payload = mapOf(
                    "hasRewardVideoTask" to hasRewardVideoTask,
                    "taskCount" to displayTaskList.size,
                    "updatedAt" to currentTaskListUpdatedAt
                )
            )
            notifyTaskListSynced(catalog)
        }
        return TaskListSnapshot(
            tasks = displayTaskList,
            fromCache = fromCache,
            updatedAt = currentTaskListUpdatedAt
        )
    }

    /**
     * User info counts as changed when none has been stored yet. The new value is stored before
     * the delegate is told, so a missing delegate makes the call throw after the store has
     * happened.
     */
    private fun publishUserInfoIfChanged(userInfo: TaskUserInfo): TaskUserInfo {
        val repository = requireTaskRemoteRepository()
        val changed = repository.peekPublishedUserInfo()?.let { last ->
            !hasSameSnapshot(last, userInfo)
        } ?: true
        repository.rememberPublishedUserInfo(userInfo)
        if (changed) {
            requireDelegate().onUserInfoUpdated(userInfo)
            dispatchTransientBizEvent(
                action = "userInfoUpdated",
                payload = mapOf(
                    "coins" to userInfo.coins,
                    "userId" to userInfo.userId,
                    "updatedAt" to System.currentTimeMillis()
                )
            )
        }
        return userInfo
    }

    /**
     * Same bizEvent shape as dispatchBizEvent, but untargeted and never kept for replay, so a sink
     * that registers later never sees it.
     */
    private fun dispatchTransientBizEvent(
        action: String,
        payload: Map<String, Any?> = emptyMap()
    ): Int {
        val data = mapOf(
            "action" to action,
            "payload" to payload
        )
        return dispatchNativeEvent(
            NativeEvent(
                event = "bizEvent",
                data = data
            )
        )
    }

    /**
     * Compares only the nine fields listed, so a difference in any other field does not count as a
     * change.
     */
    private fun hasSameSnapshot(left: TaskUserInfo, right: TaskUserInfo): Boolean {
        return left.coins == right.coins &&
            left.userId == right.userId &&
            left.uuid == right.uuid &&
            left.name == right.name &&
            left.avatar == right.avatar &&
            left.membershipUuid == right.membershipUuid &&
            left.expired == right.expired &&
            left.expiredTime == right.expiredTime &&
            left.bindings == right.bindings
    }

    /**
     * User info is refreshed after a task-list refresh only for task_complete, native_refresh and
     * task_result_success. Every other source, page_resume included, returns false.
     */
    private fun shouldRefreshMineAfterTaskList(source: String): Boolean {
        return when (source) {
            "initial_load", "page_enter", "h5_refresh", "unknown" -> false
            "task_complete", "native_refresh", "task_result_success" -> true
            else -> false
        }
    }

    /**
     * Failures are logged with the source that triggered them and never thrown, so the task-list
     * refresh still succeeds.
     */
    private suspend fun refreshMineInfoCache(source: String) {
        runCatching {
            getMineInfoInternal(
                source = MineInfoRequestSource.TASK_LIST_REFRESH,
                forceWebRefresh = false,
                forceSessionRefresh = false
            )
        }.onFailure { error ->
            TaskSdkLogger.e("TaskSdkMine", "refresh mine info failed source=$source", error)
        }
    }

    /**
     * Picks the WATCH_A_VIDEO task with the highest coin reward, counting a null reward as 0. On a
     * tie the first task in catalog order wins, so rewards 10, null and 10 return the first task
     * with 10.
     */
    public fun getRewardVideoTask(): Task? {
        return findTasks(TaskQuery(taskType = TaskType.WATCH_A_VIDEO))
            .maxWithOrNull(compareBy { task -> task.reward.coin ?: 0 })
    }

    public fun hasRewardVideoTask(): Boolean {
        return getRewardVideoTask() != null
    }

    /**
     * Stores the rebuilt catalog so later reads skip the mapping.
     */
    private fun rebuildTaskCatalog(fromCache: Boolean): TaskCatalog? {
        val cachedTaskList = taskRemoteRepository?.peekPublishedTaskList() ?: return null
        return buildTaskCatalog(cachedTaskList, fromCache = fromCache).also { taskCatalog ->
            currentTaskCatalog = taskCatalog
        }
    }

    private fun buildTaskCatalog(taskList: List<TaskDto>, fromCache: Boolean): TaskCatalog {
        // Tasks that fail to map are dropped. The catalog takes the current timestamp, which
        // publishTaskList sets just before calling this.
        val domainTasks = taskList.mapNotNull { taskDto ->
            runCatching { taskMapper.mapToDomain(taskDto) }.getOrNull()
        }
        return TaskCatalog(
            tasks = domainTasks,
            updatedAt = currentTaskListUpdatedAt,
            fromCache = fromCache
        )
    }

    /**
     * Every host refusal carries errorCode HOST_NOT_HANDLED with status not_supported, unlike the
     * REMOTE_START_FAILED ack that tryStartHostTask builds itself.
     */
    private fun buildHostNotSupportedAck(
        task: Task,
        message: String,
        executeId: String? = null
    ): TaskStartAck {
        return TaskStartAck(
            accepted = false,
            executeId = executeId,
            taskId = task.id,
            status = "not_supported",
            message = message,
            extra = mapOf("acceptedBy" to "host", "errorCode" to "HOST_NOT_HANDLED")
        )
    }

    /**
     * Common exit for task outcomes. A success may clear the runtime record, then the delegate is
     * notified, ActionBus receives a report action, and sinks get a taskResult event.
     */
    private fun dispatchTaskResult(
        task: Task,
        result: TaskResult<Task>,
        executeId: String?,
        resultSource: String
    ) {
        when (result) {
            is TaskResult.Success -> clearTaskRuntimeAfterSuccess(task.id, result.completionMarkers)
            is TaskResult.Failure -> Unit
        }
        onSdkTaskResult(task, result)
        // Sent synchronously for both success and failure, before any task-list refresh.
        ActionBus.notifyEnd(
            TaskReportResultAction.from(
                task = task,
                result = result,
                resultSource = resultSource
            )
        )
        // On success the task list is refreshed first (source task_result_success, which also
        // refreshes user info; a refresh failure is only logged), then a targeted "success"
        // taskResult event is sent. On failure, a targeted "failed" taskResult event is sent.
        if (result is TaskResult.Success) {
            scope.launch {
                runCatching {
                    refreshTaskListInternal("task_result_success")
                }.onFailure { error ->
                    TaskSdkLogger.e(
                        "TaskSdkTaskList",
                        "refresh task list before success taskResult failed taskId=${task.id} type=${task.type}",
                        error
                    )
                }
                // Runs inside the launched coroutine, so for a success this event reaches sinks
                // after dispatchTaskResult has returned.
                notifyTaskResult(
                    taskId = task.id,
                    status = "success",
                    executeId = executeId,
                    extra = buildMap {
                        put("resultSource", resultSource)
                        // The key is omitted when empty, so receivers treat a missing key as no
                        // markers.
                        if (result.completionMarkers.isNotEmpty()) {
                            put("completionMarkers", result.completionMarkers.toList())
                        }
                    }
                )
            }
        } else {
            // Failure events are sent at once with needRefresh false, and the failure code, when
            // present, travels as errorCode in extra.
            notifyTaskResult(
                taskId = task.id,
                status = "failed",
                executeId = executeId,
                needRefresh = false,
                message = (result as? TaskResult.Failure)?.message,
                extra = buildMap {
                    put("resultSource", resultSource)
                    (result as? TaskResult.Failure)?.code?.let { put("errorCode", it) }
                }
            )
        }
    }

    // Only one caller loads the web environment; concurrent callers wait on its deferred.
    internal suspend fun ensureWebReadyInternal(forceRefresh: Boolean = false) {
        // The decision is made under the mutex so two callers cannot both become owner. The slow
        // load itself runs outside the lock.
        val gate = webReadyMutex.withLock {
            val coordinator = requireSessionCoordinator()
            val inFlight = webReadyInFlight
            when {
                // A forced refresh never counts as already ready, so it either joins a load that
                // is running or starts its own.
                !forceRefresh && coordinator.isWebReady() -> WebReadyGate.AlreadyReady
                inFlight != null -> WebReadyGate.Join(inFlight)
                else -> {
                    CompletableDeferred<Unit>().also { deferred ->
                        webReadyInFlight = deferred
                    }.let(WebReadyGate::Owner)
                }
            }
        }
        when (gate) {
            WebReadyGate.AlreadyReady -> {
                TaskSdkLogger.d(
                    "TaskSdkWebReady",
                    "skip init: web already ready"
                )
            }
            is WebReadyGate.Join -> {
                TaskSdkLogger.d(
                    "TaskSdkWebReady",
                    "wait init: another caller is preparing web"
                )
                // If the owner fails, await rethrows its error here, so joiners fail with the same
                // exception.
                gate.deferred.await()
                // The joined load may not have been forced, so a forced caller runs the logic
                // again. By then the slot is clear, so it becomes owner unless a newer load has
                // started, which it then joins.
                if (forceRefresh) {
                    ensureWebReadyInternal(forceRefresh = true)
                }
            }
            is WebReadyGate.Owner -> {
                TaskSdkLogger.d(
                    "TaskSdkWebReady",
                    "start init owner forceRefresh=$forceRefresh"
                )
                runCatching {
                    // The timeout is the network call timeout plus 15 seconds, in milliseconds.
                    // For example, callTimeoutSeconds 30 gives (30 + 15) * 1000 = 45000 ms.
                    withTimeout((taskServiceConfig.networkConfig.callTimeoutSeconds + 15L) * 1000L) {
                        requireSessionCoordinator().loadWebEnvironment(
                            forceRefresh = forceRefresh
                        )
                    }
                    // The slot is cleared before the deferred completes, so a caller arriving
                    // after completion makes a new check instead of joining a finished load.
                    webReadyMutex.withLock {
                        webReadyInFlight = null
                    }
                    gate.deferred.complete(Unit)
                }.onFailure { error ->
                    webReadyMutex.withLock {
                        webReadyInFlight = null
                    }
                    // Joiners waiting on the deferred receive the same error, and the owner
                    // rethrows it to its own caller after logging.
                    gate.deferred.completeExceptionally(error)
                    TaskSdkLogger.e(
                        "TaskSdkWebReady",
                        "init failed",
                        error
                    )
                    throw error
                }
            }
        }
    }

    /**
     * Makes the web environment ready, forces a new session if asked, then fetches user info and
     * publishes it. Each call therefore tells the delegate and sinks about any change as a side
     * effect.
     */
    internal suspend fun getMineInfoInternal(
        source: MineInfoRequestSource,
        forceWebRefresh: Boolean = false,
        forceSessionRefresh: Boolean = false
    ): TaskUserInfo {
        TaskSdkLogger.d(
            "TaskSdkMine",
            "getMineInfo source=${source.tag} forceWeb=$forceWebRefresh forceSession=$forceSessionRefresh"
        )
        ensureWebReadyInternal(
            forceRefresh = forceWebRefresh
        )
        // The forced session refresh runs after the web check, so the fetch below uses the new
        // session.
        if (forceSessionRefresh) {
            ensureSessionInternal(forceRefresh = true)
        }
        return publishUserInfoIfChanged(
            requireTaskRemoteRepository().fetchMineInfo()
        )
    }

    internal suspend fun ensureSessionInternal(forceRefresh: Boolean = false): WebSession {
        return requireSessionCoordinator().ensureSession(forceRefresh)
    }

    /**
     * Reads the balance, stops early when it is below the price, deducts on the server and reads
     * the balance again. For example, 5 coins against a price of 10 gives an insufficient result
     * with no deduction.
     */
    private suspend fun consumeByRemoteApi(
        activity: FragmentActivity,
        request: BalanceConsumeRequest
    ): BalanceConsumeResult {
        val before = getMineInfoInternal(
            source = MineInfoRequestSource.BALANCE_PRECHECK,
            forceWebRefresh = false,
            forceSessionRefresh = false
        )
        if (before.coins < request.price) {
            return createInsufficientBalanceResult(
                activity = activity,
                request = request,
                userInfo = before,
                resultSource = "precheck"
            )
        }
        val coinsBefore = before.coins
        // A failed deduction throws out of this function, so the callback gets a failed Result and
        // no after-balance is read.
        val deductResult = requireTaskRemoteRepository().deductCoins(
            request.description,
            request.source,
            request.sourceType,
            request.price
        )
        // The after-balance comes from a second user-info read rather than from coinsBefore minus
        // the price.
        val after = getMineInfoInternal(
            source = MineInfoRequestSource.BALANCE_AFTER_DEDUCT,
            forceWebRefresh = false,
            forceSessionRefresh = false
        )
        return BalanceConsumeResult(
            success = true,
            status = BalanceConsumeResult.STATUS_DEDUCTED,
            price = request.price,
            balanceBeforeConsume = coinsBefore,
            balanceAfterConsume = after.coins,
            resultSource = "remote_api",
            payload = deductResult
        )
    }

    /**
     * The before and after balances both hold the pre-check balance because nothing was deducted.
     * The status tells the host whether the SDK already showed its own dialog.
     */
    private fun createInsufficientBalanceResult(
        activity: FragmentActivity,
        request: BalanceConsumeRequest,
        userInfo: TaskUserInfo,
        resultSource: String
    ): BalanceConsumeResult {
        val dialogShown = if (request.useSdkInsufficientDialog) {
            showInsufficientBalanceDialog(activity, request, userInfo)
            true
        } else {
            false
        }
        return BalanceConsumeResult(
            success = false,
            status = if (dialogShown) {
                BalanceConsumeResult.STATUS_INSUFFICIENT_DIALOG_SHOWN
            } else {
                BalanceConsumeResult.STATUS_INSUFFICIENT
            },
            price = request.price,
            balanceBeforeConsume = userInfo.coins,
            balanceAfterConsume = userInfo.coins,
            resultSource = resultSource,
            message = "balance is insufficient"
        )
    }

    private fun showInsufficientBalanceDialog(
        activity: FragmentActivity,
        request: BalanceConsumeRequest,
        userInfo: TaskUserInfo
    ) {
        // The dialog compares the balance with the price, and InsufficientBalanceDialogListener
        // routes its actions.
        WatchFaceTaskDialog.newInstance(
            WatchFaceTaskDialogConfig(
                balance = userInfo.coins,
                requiredCoins = request.price,
                theme = request.dialogTheme,
                showSecondaryAction = request.showWatchAdAction
            )
        ).showDialog(
            manager = activity.supportFragmentManager,
            listener = InsufficientBalanceDialogListener(activity, request, userInfo)
        )
    }

    /**
     * Used when the request has no handler: start the best reward video task, or else open the
     * task page.
     */
    private fun openRewardEntry(activity: FragmentActivity) {
        val rewardVideoTask = getRewardVideoTask()
        if (rewardVideoTask == null) {
            val taskUrl = runCatching { requireCurrentTaskUrl() }.getOrNull()?.takeIf { it.isNotBlank() }
            // When no reward video task exists and no task URL is available, only an error is
            // logged and nothing opens.
            if (taskUrl == null) {
                TaskSdkLogger.e("TaskSdkBalance", "WebContainerSdk 未配置悬浮窗执行链接")
                return
            }
            openPage(
                activity,
                WebPageRequest(url = taskUrl)
            )
        } else {
            startTask(activity, rewardVideoTask)
        }
    }

    /** 把 UI 层弹窗动作转发回业务传入的回调。 */
    private class InsufficientBalanceDialogListener(
        private val activity: FragmentActivity,
        private val request: BalanceConsumeRequest,
        private val userInfo: TaskUserInfo,
    ) : WatchFaceTaskDialogListener {
        /**
         * Watch-video maps to the secondary action and go-to-tasks to the primary; without a
         * handler both open the SDK's reward entry.
         */
        override fun onWatchVideoUnlock(config: WatchFaceTaskDialogConfig) {
            request.insufficientBalanceHandler?.onSecondaryAction(request, userInfo)
                ?: openRewardEntry(activity)
        }

        override fun onGoToTasks(config: WatchFaceTaskDialogConfig) {
            request.insufficientBalanceHandler?.onPrimaryAction(request, userInfo)
                ?: openRewardEntry(activity)
        }

        override fun onDialogDismiss(config: WatchFaceTaskDialogConfig) {
            // Dismissal has no SDK fallback, so without a handler it does nothing.
            request.insufficientBalanceHandler?.onDialogDismiss(request, userInfo)
        }
    }

    /**
     * Returns false without registering a listener when the type has no executor or the engine
     * reports that no resume check is needed.
     */
    private suspend fun resumeBuiltInTask(context: Context, task: Task): Boolean {
        if (!taskRegistry.hasExecutor(task.type)) {
            return false
        }
        if (!taskEngine.shouldRunResumeCheck(task)) {
            return false
        }
        // The listener sets the flag and removes itself on the first result, so resumed is true
        // only if a Success arrived before checkTask completed.
        val resumed = Ref.BooleanRef()
        taskEngine.registerTaskListener(task.id, ResumeBuiltInTaskListener(resumed, task))
        taskEngine.checkTask(context, task)
        return resumed.element
    }

    private suspend fun resumeTaskInternal(context: Context, task: Task): Boolean {
        // Chooses by executor registration alone. A type with an executor resumes through the
        // engine, and any other type goes through the server status check, even without a pending
        // host entry.
        return if (taskRegistry.hasExecutor(task.type)) {
            resumeBuiltInTask(context, task)
        } else {
            resumeHostTask(task)
        }
    }

    /**
     * Returns true only when the server reports the task completed. A status request that fails or
     * returns null gives false and keeps any pending entry.
     */
    private suspend fun resumeHostTask(task: Task): Boolean {
        val taskStatus = runCatching {
            requireTaskRemoteRepository().getTaskStatus(task.id)
        }.getOrNull() ?: return false
        if (!taskStatus.isCompleted()) {
            return false
        }
        // Removing the entry makes later page resumes skip this task. The execute id is null when
        // the task was not pending.
        val executeId = pendingHostExecuteIds.remove(task.id)
        dispatchTaskResult(
            task = task,
            result = TaskResult.Success(
                data = task,
                completionMarkers = setOf("host_confirmed")
            ),
            executeId = executeId,
            resultSource = "host"
        )
        return true
    }

    /**
     * Starts the task remotely, runs the host's binder, then reports the result. On success it
     * also reports completion, refreshes the task list and records a sign-up for the platform.
     */
    internal suspend fun bindSocialAccountInternal(activity: Activity, task: Task): SocialAccountBindingResult {
        val startData = TaskActionController.ensureStarted(task)
        // A failed remote start is reported as SOCIAL_BIND_FAILED and returned without calling the
        // binder.
        if (startData == null) {
            val result = SocialAccountBindingResult(
                success = false,
                message = "start task failed"
            )
            dispatchSocialBindTaskResult(task, result, null)
            return result
        }
        // The binder's callback may run more than once or after cancellation; only the first result
        // delivered while active resumes the coroutine.
        val result = suspendCancellableCoroutine<SocialAccountBindingResult> { continuation ->
            val callback = BindSocialAccountCallback(continuation)
            val binder = socialAccountBinder
            // Without a binder the callback runs inline, so the coroutine resumes at once with a
            // failure.
            if (binder == null) {
                callback(
                    SocialAccountBindingResult(
                        success = false,
                        platform = null,
                        message = "socialAccountBinder not configured"
                    )
                )
            } else {
                binder.startBinding(
                    activity,
                    SocialAccountBindingRequest(task, startData, null),
                    SocialAccountBindingCallbackAdapter(callback)
                )
            }
        }
        // The delegate receives every binder result, success or not, before the task results are
        // dispatched.
        onSocialAccountBindingFinished(result)
        if (!result.success) {
            dispatchSocialBindTaskResult(task, result, null)
            return result
        }
        // An exception from the completion report propagates to the caller and skips the refresh
        // and the success dispatch.
        TaskActionController.reportTaskComplete(task)
        // Source task_complete also refreshes user info. The success dispatch below then refreshes
        // the list again with task_result_success.
        runCatching { refreshTaskListInternal("task_complete") }.onFailure { error ->
            TaskSdkLogger.e(
                "TaskSdkTaskList",
                "refresh task list after social bind failed",
                error
            )
        }
        result.platform?.let(TaskAnalytics::signUp)
        // Dispatched with a null execute id, so the taskResult event carries no executeId even
        // when tryStartHostTask generated one.
        dispatchSocialBindTaskResult(task, result, null)
        return result
    }

    /**
     * Maps success to a success with remote_report_ok. A failure becomes SOCIAL_BIND_CANCELED when
     * canceled is set and SOCIAL_BIND_FAILED otherwise, and a canceled flag on a successful result
     * is ignored.
     */
    private fun dispatchSocialBindTaskResult(
        task: Task,
        result: SocialAccountBindingResult,
        executeId: String?
    ) {
        val taskResult = if (result.success) {
            TaskResult.Success(
                data = task,
                completionMarkers = setOf("remote_report_ok")
            )
        } else if (result.canceled) {
            TaskResult.Failure(
                message = result.message ?: "social bind canceled",
                code = "SOCIAL_BIND_CANCELED"
            )
        } else {
            TaskResult.Failure(
                message = result.message ?: "social bind failed",
                code = "SOCIAL_BIND_FAILED"
            )
        }
        dispatchTaskResult(task, taskResult, executeId, "host")
    }

    @JvmOverloads
    public fun getMineInfo(
        forceRefresh: Boolean = false,
        forceSessionRefresh: Boolean = false,
        callback: ((Result<TaskUserInfo>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                // Uses the HOST_API source and passes forceSessionRefresh through, while the web
                // check is never forced here.
                getMineInfoInternal(
                    source = MineInfoRequestSource.HOST_API,
                    forceWebRefresh = false,
                    forceSessionRefresh = forceSessionRefresh
                )
            }.also { callback?.invoke(it) }
        }
    }

    /**
     * Unwraps the action result. Success data goes to the callback, an error is passed through,
     * and a canceled request becomes a CancellationException inside a failed Result.
     */
    public fun <T> executeAction(
        action: BaseResultAction<T>,
        callback: ((Result<T>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                when (val actionResult = RequestManager.await(action)) {
                    is ActionResult.Success -> actionResult.data
                    is ActionResult.Error -> throw actionResult.error
                    is ActionResult.Canceled -> throw CancellationException("request canceled")
                }
            }.also { callback?.invoke(it) }
        }
    }

    /**
     * Sends a request to the task service through RequestManager. It returns the raw response when
     * the action kept one, and otherwise a response built from the action's code and the decoded
     * JSON.
     */
    internal suspend fun requestTaskApi(
        method: String,
        path: String,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null
    ): TaskApiResponse<JsonElement> {
        // The method is upper-cased, so get and GET are treated the same.
        val requestMethod = method.uppercase()
        // Only paths starting with a slash are accepted. Anything else throws
        // IllegalArgumentException before a request is built.
        require(isValidTaskRequestPath(path)) { "request path is invalid: $path" }
        val responseType = TaskApiResponseType().type
        // Query values become strings and null becomes empty, so page 2 and tag null are sent as
        // "2" and "".
        val requestAction = GenericTaskRequestAction(
            method = requestMethod,
            path = path,
            query = query.mapValues { (_, value) -> value?.toString().orEmpty() },
            body = body,
            responseType = responseType
        )
        val actionResult = RequestManager.await(requestAction)
        return when (actionResult) {
            is ActionResult.Success -> requestAction.rawResponse
                ?: TaskApiResponse(
                    code = requestAction.code,
                    data = actionResult.data
                )
            is ActionResult.Error -> throw actionResult.error
            is ActionResult.Canceled -> throw CancellationException("request canceled")
        }
    }

    private fun isValidTaskRequestPath(path: String): Boolean {
        if (path.startsWith("/")) return true
        return false
    }

    public fun consumeWithBalance(
        activity: FragmentActivity,
        request: BalanceConsumeRequest,
        callback: ((Result<BalanceConsumeResult>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                // Validation runs inside runCatching, so a bad price reaches the callback as a
                // failed Result instead of being thrown.
                validateBalanceConsumeRequest(request)
                consumeByRemoteApi(activity, request)
            }.also { callback?.invoke(it) }
        }
    }

    internal fun getTaskStart(taskId: String): TaskStartDto? {
        // Has no init check. It returns null before init, without a repository, or when the
        // repository holds no start for the id.
        return taskRemoteRepository?.getStart(taskId)
    }

    /**
     * Reports completion, then dispatches a success with marker remote_report_ok and source
     * javascript. A failed report skips the dispatch and reaches the callback as a failure.
     */
    public fun reportTaskComplete(
        task: Task,
        needRestart: Boolean = false,
        callback: ((Result<Unit>) -> Unit)? = null
    ) {
        scope.launch {
            runCatching {
                TaskActionController.reportTaskComplete(task, needRestart)
                dispatchTaskResult(
                    task = task,
                    result = TaskResult.Success(
                        data = task,
                        completionMarkers = setOf("remote_report_ok")
                    ),
                    executeId = null,
                    resultSource = "javascript"
                )
            }.also { callback?.invoke(it) }
        }
    }

    /**
     * Runs the executor for tryStartTask and removes the listener when the executor returns
     * without a result or throws.
     */
    private suspend fun tryStartTaskBody(
        task: Task,
        executeId: String,
        context: Context,
        finished: Ref.BooleanRef,
    ) {
        TaskSdkLogger.d(
            "TaskSdkStart",
            "launch built-in task executor taskId=${task.id} type=${task.type} executeId=$executeId",
        )
        val result = runCatching {
            taskEngine.startTask(context, task)
        }
        if (result.isSuccess) {
            TaskSdkLogger.d(
                "TaskSdkStart",
                "built-in task executor returned taskId=${task.id} type=${task.type} executeId=$executeId finished=${finished.element}",
            )
            // The executor returned without reporting a result, so drop the listener.
            if (!finished.element) {
                TaskSdkLogger.d(
                    "TaskSdkStart",
                    "built-in task executor finished without taskResult callback taskId=${task.id} type=${task.type} executeId=$executeId",
                )
                taskEngine.unregisterTaskListener(task.id)
            }
        }
        val error = result.exceptionOrNull()
        // A thrown executor is reported straight to sinks as a failed taskResult with
        // SDK_INTERNAL_ERROR and the stack trace. dispatchTaskResult is not called, so the
        // delegate and ActionBus are not told.
        if (error != null) {
            TaskSdkLogger.e(
                "TaskSdkStart",
                "built-in task executor crashed taskId=${task.id} type=${task.type} executeId=$executeId",
                error,
            )
            notifyTaskResult(
                task.id,
                "failed",
                executeId,
                false,
                error.message,
                buildMap {
                    put("resultSource", "sdk_engine")
                    put("errorCode", "SDK_INTERNAL_ERROR")
                    put("error", error.stackTraceToString())
                }
            )
            taskEngine.unregisterTaskListener(task.id)
        }
    }

    private suspend fun tryStartHostTaskBody(
        activity: Activity,
        task: Task,
        executeId: String,
    ) {
        // Runs on the main scope after tryStartHostTask has returned its ack.
        val bindingResult = runCatching {
            bindSocialAccountInternal(activity, task)
        }
        // Only failures are reported here; on success the binding outcome is dispatched by
        // bindSocialAccountInternal.
        val error = bindingResult.exceptionOrNull()
        if (error != null) {
            TaskSdkLogger.e("TaskSdkSocialBind", "bind social account failed taskId=${task.id}", error)
            // Reported with the execute id from the ack, so this failure event matches the start.
            dispatchSocialBindTaskResult(
                task,
                SocialAccountBindingResult(
                    success = false,
                    message = error.message ?: "social bind failed",
                ),
                executeId,
            )
        }
    }

    /**
     * One-shot listener. It records that a result arrived, dispatches the result with the start's
     * execute id, and unregisters the engine listeners for the task id.
     */
    private class TryStartTaskListener(
        private val finished: Ref.BooleanRef,
        private val task: Task,
        private val executeId: String,
    ) : TaskResultListener {
        override fun onTaskResult(taskResult: TaskResult<Task>) {
            // Set before dispatching, so tryStartTaskBody sees that a result arrived and does not
            // unregister again.
            finished.element = true
            when (taskResult) {
                is TaskResult.Success<Task> -> TaskSdkLogger.d(
                    "TaskSdkStart",
                    "built-in task success taskId=${task.id} type=${task.type} executeId=$executeId result=$taskResult",
                )
                is TaskResult.Failure -> TaskSdkLogger.e(
                    "TaskSdkStart",
                    "built-in task failure taskId=${task.id} type=${task.type} executeId=$executeId code=${taskResult.code} message=${taskResult.message}",
                )
            }
            dispatchTaskResult(task, taskResult, executeId, "sdk_engine")
            taskEngine.unregisterTaskListener(task.id)
        }
    }

    /** 记录内置任务是否成功完成，分发结果后从引擎注销自身。 */
    private class ResumeBuiltInTaskListener(
        private val completed: Ref.BooleanRef,
        private val task: Task,
    ) : TaskResultListener {
        override fun onTaskResult(taskResult: TaskResult<Task>) {
            // True only for a success, so a failure result leaves resumeBuiltInTask returning
            // false.
            completed.element = taskResult is TaskResult.Success
            dispatchTaskResult(task, taskResult, null, "sdk_engine")
            taskEngine.unregisterTaskListener(task.id)
        }
    }

    private class BindSocialAccountCallback(
        private val continuation: CancellableContinuation<SocialAccountBindingResult>
    ) : (SocialAccountBindingResult) -> Unit {
        override fun invoke(bindResult: SocialAccountBindingResult) {
            // Checking isActive avoids the IllegalStateException that resuming an already resumed
            // continuation throws.
            if (continuation.isActive) {
                continuation.resume(bindResult)
            }
        }
    }

    /** 把 Kotlin lambda 适配为 SocialAccountBindingCallback。 */
    private class SocialAccountBindingCallbackAdapter(
        private val callback: (SocialAccountBindingResult) -> Unit,
    ) : SocialAccountBindingCallback {
        override fun onResult(result: SocialAccountBindingResult) {
            callback(result)
        }
    }

    /**
     * An anonymous TypeToken subclass that captures JsonElement as the response type passed to
     * GenericTaskRequestAction.
     */
    private class TaskApiResponseType : TypeToken<JsonElement>()

    /**
     * Used until init runs and whenever the config supplies no delegate. It asks
     * NotificationManagerCompat whether notifications are enabled for the app.
     */
    public object DefaultNotificationPermissionDelegate : NotificationPermissionDelegate {
        override fun isEnabled(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        override fun openSettings(context: Context) {
            TaskIntentHelper.openNotificationSettings(context)
        }
    }

    /**
     * Outcome of the locked decision in ensureWebReadyInternal: AlreadyReady skips the load, Join
     * waits on another caller's deferred, and Owner carries the deferred this caller must
     * complete.
     */
    public sealed class WebReadyGate {
        public data object AlreadyReady : WebReadyGate()
        public data class Join(val deferred: CompletableDeferred<Unit>) : WebReadyGate()
        public data class Owner(val deferred: CompletableDeferred<Unit>) : WebReadyGate()
    }
}
