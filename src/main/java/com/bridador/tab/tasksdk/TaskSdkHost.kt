/*
 * Embeds the task web container SDK in the app through one process-wide object. It configures the
 * SDK once, using a device-derived identity, an optional Google binding plugin and native handlers
 * for reward-video and social-bind tasks. Tab, banner and reward entry points call
 * ensureInitialized first, which is guarded by double-checked locking. reset clears the cached
 * state so that a later call initializes again. Task list syncs reach
 * SzosTaskDelegate.onTaskListSynced, which refreshes the cached Taboola home task and pushes it to
 * the registered listeners. Refresh callbacks re-send a displayStateChanged event, and a global
 * ActionBus listener turns task report results into toasts.
 */
package com.bridador.tab.tasksdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import cn.lanbefen.taskcoreplugin.googlebind.GoogleBindPlugin
import cn.lanbefen.taskcoreplugin.googlebind.GoogleBindPluginConfig
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.HostTaskHandler
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.api.TaskActionAdapter
import cn.lanbefen.tasksdk.api.TaskCatalog
import cn.lanbefen.tasksdk.api.TaskNetworkConfig
import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.api.TaskStartAck
import cn.lanbefen.tasksdk.api.TaskUserInfo
import cn.lanbefen.tasksdk.api.WebContainerConfig
import cn.lanbefen.tasksdk.api.WebContainerDelegate
import cn.lanbefen.tasksdk.api.WebPageRequest
import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.request.listener.ActionBus
import cn.lanbefen.tasksdk.taskcore.action.TaskReportResultAction
import cn.lanbefen.tasksdk.taskcore.data.TaskStartDto
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskQueries
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.action.GoogleBindTraceAction
import cn.lanbefen.tasksdk.api.TaskSdkLog
import com.bridador.tab.ui.MainActivity
import com.bridador.tab.utils.PreferencesUtils
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jieli.component.utils.ToastUtil
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.CopyOnWriteArraySet

object TaskSdkHost {

    private const val TAG = "TaskSdkHost"
    /**
     * Passed both as the tabId of the embedded fragment request and as the "id" extra that
     * MainActivity receives when the task page opens.
     */
    private const val TASK_TAB_ID = 3
    private const val TASK_CLIENT_ID = "YOUR_TASK_CLIENT_ID"
    private const val TASK_LOGIN_ID_SUFFIX = "_001"
    /**
     * Name of the JVM system property that initializeWebContainerSdk reads for the task server
     * URL; when the property is unset the SDK default URL is used.
     */
    const val TASK_SERVER_PROPERTY = "tasksdk.userBaseUrl"

    // 礼物Tab回到前台后刷新任务，避免频繁触发
    private const val GIFT_TAB_REFRESH_DEBOUNCE_MS = 1500L
    /**
     * Same window as the gift tab, but a skipped health-tab refresh still re-sends the cached home
     * task to listeners.
     */
    private const val HEALTH_TAB_REFRESH_DEBOUNCE_MS = 1500L

    /**
     * Read outside the lock by the fast path of ensureInitialized and by notifyRewardDisplayState,
     * so it is volatile; it is written only while holding the object lock.
     */
    @Volatile
    private var initialized = false

    /**
     * Unlike initialized, reset never clears this flag, so the global ActionBus listener is
     * registered at most once per process.
     */
    @Volatile
    private var actionBusRegistered = false

    /**
     * Epoch millis of the last gift-tab refresh that was accepted; 0 means no refresh yet, so the
     * first call always passes the debounce.
     */
    @Volatile
    private var lastGiftTabRefreshAt = 0L

    @Volatile
    private var lastHealthTabRefreshAt = 0L

    /**
     * Application context saved by ensureInitialized and cleared by reset;
     * notifyRewardDisplayState and onTaskResult do nothing while it is null.
     */
    private var hostAppContext: Context? = null

    /**
     * Only non-null lookups are cached by getTaboolaNewsHomeTask, but a catalog sync can overwrite
     * this with null when the catalog has no matching task.
     */
    @Volatile
    private var cachedTaboolaHomeTask: Task? = null

    /**
     * A copy-on-write set, so listeners can be added or removed while notifyHomeTaskEntryListeners
     * is iterating, and adding the same listener twice has no effect.
     */
    private val homeTaskEntryListeners = CopyOnWriteArraySet<HomeTaskEntryListener>()

    /**
     * Receives the current Taboola home task, or null when none is available, right after
     * registration and again on every catalog sync or reset.
     */
    interface HomeTaskEntryListener {
        fun onHomeTaskEntryChanged(task: Task?)
    }

    /**
     * Native handler for WATCH_A_VIDEO tasks, always registered; it hands the task to
     * TaskRewardAdCoordinator instead of the web page.
     */
    private object RewardVideoTaskHandler : TaskActionAdapter() {
        override val taskType: TaskType = TaskType.WATCH_A_VIDEO

        override suspend fun startTask(
            context: Context,
            task: Task,
            start: TaskStartDto?
        ): TaskStartAck {
            // Without a resolvable activity the ad cannot be shown, so the task is rejected with
            // accepted=false and nothing is bound in the coordinator.
            val activity = TaskRewardAdCoordinator.resolveTaskActivity(context)
                ?: return TaskStartAck(
                    accepted = false,
                    taskId = task.id,
                    status = "failed",
                    message = "activity unavailable"
                ).also { Log.w(TAG, "reward task rejected because activity unavailable taskId=${task.id}") }

            TaskRewardAdCoordinator.handleTask(activity, task)
            // The executeId comes from the current time, for example host_exec_1700000000000, and
            // is bound to the task id in the coordinator. taskNo and link are null when no start
            // DTO was given.
            return TaskStartAck(
                accepted = true,
                executeId = "host_exec_${System.currentTimeMillis()}",
                taskId = task.id,
                status = "started",
                extra = mapOf(
                    "taskNo" to start?.taskNo,
                    "link" to start?.link
                )
            ).also { ack ->
                TaskRewardAdCoordinator.bindExecuteId(task.id, ack.executeId)
            }
        }
    }

    /**
     * Handler for BIND_SOCIAL_ACCOUNT tasks, registered only when a Google server client id
     * resolves from resources.
     */
    private object GoogleBindTaskHandler : TaskActionAdapter() {
        override val taskType: TaskType = TaskType.BIND_SOCIAL_ACCOUNT

        override suspend fun startTask(
            context: Context,
            task: Task,
            start: TaskStartDto?
        ): TaskStartAck {
            // Binding can still be refused at start time when the SDK holds no social account
            // binder, for example because it was initialized without one.
            if (!WebContainerSdk.hasSocialAccountBinder()) {
                Log.w(TAG, "google bind rejected: binder missing taskId=${task.id}")
                return TaskStartAck(
                    accepted = false,
                    taskId = task.id,
                    status = "failed",
                    message = "google bind not configured"
                )
            }

            val activity = TaskRewardAdCoordinator.resolveTaskActivity(context)
            // Uses the resolved activity when there is one and otherwise the context that was
            // passed in.
            val launchContext = activity ?: context
            launchContext.startActivity(TaskGoogleBindActivity.buildIntent(launchContext, task))
            Log.d(TAG, "open google bind page taskId=${task.id} launchContext=${launchContext.javaClass.simpleName}")
            return TaskStartAck(
                accepted = true,
                executeId = "host_exec_google_bind_${System.currentTimeMillis()}",
                taskId = task.id,
                status = "started",
                extra = mapOf("taskNo" to start?.taskNo)
            )
        }
    }

    /**
     * A linked set keeps the reward-video handler first; the Google bind handler is added only
     * when the client id resource exists and is not blank.
     */
    private fun buildHostTaskHandlers(context: Context): Set<HostTaskHandler> {
        val handlers = linkedSetOf<HostTaskHandler>(RewardVideoTaskHandler)
        if (resolveGoogleServerClientId(context) != null) {
            handlers.add(GoogleBindTaskHandler)
        }
        return handlers
    }

    @JvmStatic
    fun createTaskFragment(context: Context): Fragment? {
        return WebContainerSdk.createFragment(
            WebPageRequest(
                source = "szos_music_tab",
                tabId = TASK_TAB_ID
            )
        )
    }

    /**
     * Double-checked locking: the volatile read skips the lock once setup is done, and the second
     * check inside the lock stops two threads from both initializing.
     */
    @JvmStatic
    fun ensureInitialized(context: Context) {
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // Only the application context is stored, so an Activity passed in is not held by this
            // object.
            val appContext = context.applicationContext
            hostAppContext = appContext
            // If the device id is blank this throws before initialized is set, so the exception
            // reaches the caller and the next call tries again.
            initializeWebContainerSdk(appContext)
            registerTaskActionBusIfNeeded()
            // Set before warmup because notifyRewardDisplayState, which warmup calls, returns
            // immediately while this flag is false.
            initialized = true
            warmupAfterInit(appContext, "sdk_init")
            Log.d(
                TAG,
                "sdk initialized loginId=${DeviceUtil.uid(appContext)} deviceId=${DeviceUtil.uid(appContext)} " +
                    "packageName=${appContext.packageName} hasGoogleBinder=${resolveGoogleServerClientId(appContext) != null}"
            )
        }
    }

    /**
     * Does nothing before the first initialization. It runs SDK init once more with the saved
     * context and logs and ignores any failure, then clears the flags, timestamps and cached task,
     * and notifies listeners with null.
     */
    @JvmStatic
    fun reset(context: Context) {
        synchronized(this) {
            if (!initialized) return
            val context = hostAppContext ?: context.applicationContext
            runCatching { initializeWebContainerSdk(context) }
                .onFailure { Log.w(TAG, "task sdk reset re-init failed", it) }
            initialized = false
            hostAppContext = null
            lastGiftTabRefreshAt = 0L
            lastHealthTabRefreshAt = 0L
            cachedTaboolaHomeTask = null
            notifyHomeTaskEntryListeners(null)
            TaskRewardAdCoordinator.resetOnExit()
            Log.d(TAG, "task sdk reset completed")
        }
    }

    /**
     * Debounced refresh for the health tab that always ends by pushing the current home task to
     * listeners, whether the refresh was skipped, failed or succeeded.
     */
    @JvmStatic
    fun refreshTaskListOnHealthTabVisible(context: Context) {
        val appContext = context.applicationContext
        ensureInitialized(appContext)
        // Returns early if the flag is false by the time of this check, even after
        // ensureInitialized was called.
        if (!initialized) return
        val now = System.currentTimeMillis()
        // Example: the last accepted refresh at 10,000 ms and now at 11,200 ms give an elapsed
        // time of 1,200, which is below 1,500, so the refresh is skipped.
        if (now - lastHealthTabRefreshAt < HEALTH_TAB_REFRESH_DEBOUNCE_MS) {
            Log.d(TAG, "skip health tab refresh debounce elapsed=${now - lastHealthTabRefreshAt}ms")
            renderCachedTaboolaHomeTaskIfNeeded()
            return
        }
        lastHealthTabRefreshAt = now
        // Only successful syncs update the cached task, through onTaskListSynced; the render after
        // the result reads whatever is cached at that moment.
        WebContainerSdk.refreshTaskList(attachMineInfo = false) { result ->
            result.onFailure { Log.w(TAG, "health tab refresh task list failed", it) }
            result.onSuccess { catalog ->
                Log.d(
                    TAG,
                    "health tab refresh task list success taskCount=${catalog.tasks.size} taboola=${getTaboolaNewsHomeTask()?.id}"
                )
            }
            renderCachedTaboolaHomeTaskIfNeeded()
        }
    }

    /**
     * Returns the cached task first; otherwise it queries the SDK and caches only a non-null
     * result, so a miss is queried again on the next call.
     */
    @JvmStatic
    fun getTaboolaNewsHomeTask(): Task? {
        cachedTaboolaHomeTask?.let { return it }
        val task = WebContainerSdk.firstTask(TaskQueries.taboolaNewsHome)
        if (task != null) {
            cachedTaboolaHomeTask = task
        }
        return task
    }

    /**
     * A missing task fails the optional callback with IllegalStateException and does not start
     * anything.
     */
    @JvmStatic
    fun startTaboolaNewsHomeTask(
        context: Context,
        source: String = "health_home_banner",
        callback: ((Result<TaskStartAck>) -> Unit)? = null
    ) {
        ensureInitialized(context.applicationContext)
        val task = getTaboolaNewsHomeTask()
        if (task == null) {
            Log.w(TAG, "start taboola home task missed cached task source=$source")
            callback?.invoke(Result.failure(IllegalStateException("taboola home task unavailable")))
            return
        }
        Log.d(TAG, "start taboola home task source=$source taskId=${task.id}")
        WebContainerSdk.startTask(context, task, callback)
    }

    /**
     * Notifies the new listener at once with the current task, so it never has to wait for the
     * next sync.
     */
    @JvmStatic
    fun addHomeTaskEntryListener(listener: HomeTaskEntryListener) {
        homeTaskEntryListeners.add(listener)
        listener.onHomeTaskEntryChanged(getTaboolaNewsHomeTask())
    }

    @JvmStatic
    fun removeHomeTaskEntryListener(listener: HomeTaskEntryListener) {
        homeTaskEntryListeners.remove(listener)
    }

    private fun syncTaboolaHomeTaskFromCatalog(catalog: TaskCatalog) {
        cachedTaboolaHomeTask = catalog.first(TaskQueries.taboolaNewsHome)
        notifyHomeTaskEntryListeners(cachedTaboolaHomeTask)
    }

    /**
     * Each listener runs inside runCatching, so one listener that throws is logged and does not
     * stop the others.
     */
    private fun notifyHomeTaskEntryListeners(task: Task?) {
        for (listener in homeTaskEntryListeners) {
            runCatching { listener.onHomeTaskEntryChanged(task) }
                .onFailure { Log.w(TAG, "home task entry listener failed", it) }
        }
    }

    private fun renderCachedTaboolaHomeTaskIfNeeded() {
        notifyHomeTaskEntryListeners(getTaboolaNewsHomeTask())
    }

    /**
     * Same debounce as the health tab, but a skipped call returns without notifying anything;
     * after a refresh it re-sends the reward display state.
     */
    @JvmStatic
    fun refreshTaskListOnGiftTabVisible(context: Context) {
        val appContext = context.applicationContext
        ensureInitialized(appContext)
        if (!initialized) return

        val now = System.currentTimeMillis()
        if (now - lastGiftTabRefreshAt < GIFT_TAB_REFRESH_DEBOUNCE_MS) {
            Log.d(TAG, "skip gift tab refresh debounce elapsed=${now - lastGiftTabRefreshAt}ms")
            return
        }
        lastGiftTabRefreshAt = now

        WebContainerSdk.refreshTaskList(attachMineInfo = false) { result ->
            result.onFailure { Log.w(TAG, "gift tab refresh task list failed", it) }
            result.onSuccess { catalog ->
                Log.d(
                    TAG,
                    "gift tab refresh task list success taskCount=${catalog.tasks.size} hasReward=${WebContainerSdk.hasRewardVideoTask()}"
                )
            }
            notifyRewardDisplayState()
        }
    }

    /**
     * Builds the SDK config from the device uid, used as both login id and device id, and from the
     * package name, used as both package and domain. A Google binder is created only when a client
     * id resolves.
     */
    private fun initializeWebContainerSdk(context: Context) {
        val deviceId = DeviceUtil.uid(context)
        require(deviceId.isNotBlank()) { "task sdk deviceId is empty" }

        val packageName = context.packageName
        val googleServerClientId = resolveGoogleServerClientId(context)
        val socialBinder = googleServerClientId?.let {
            GoogleBindPlugin.createBinder(GoogleBindPluginConfig(it, false))
        }

        WebContainerSdk.init(
            WebContainerConfig(
                appContext = context,
                delegate = SzosTaskDelegate,
                socialAccountBinder = socialBinder,
                hostTaskHandlers = buildHostTaskHandlers(context),
                taskServiceConfig = TaskServiceConfig(
                    true,
                    true,
                    networkConfig = TaskNetworkConfig(),
                    projectClientId = TASK_CLIENT_ID,
                    projectLoginId = deviceId,
                    projectDeviceId = deviceId,
                    projectPackageName = packageName,
                    projectDomain = packageName,
                    projectGoogleServerClientId = googleServerClientId,
                    // The task server's address; a JVM property can point it elsewhere (the start
                    // and the tests point it at this machine).
                    userBaseUrl = System.getProperty(TASK_SERVER_PROPERTY) ?: TaskServiceConfig.DEFAULT_USER_BASE_URL
                )
            )
        )
        // gmsStatus shows -1 when the Play services availability check itself throws.
        Log.d(
            TAG,
            "sdk init debug packageName=$packageName versionName=${resolveVersionName(context)} " +
                "versionCode=${resolveVersionCode(context)} googleServerClientId=${googleServerClientId ?: "missing"} " +
                "apkSha1=${debugSignatureSha1(context) ?: "unknown"} " +
                "firebaseSha1=ed80:...:2536,a372:...:45f9 " +
                "gmsStatus=${runCatching { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) }.getOrDefault(-1)} " +
                "(0=ok 9=SERVICE_INVALID) hasGoogleBinder=${!googleServerClientId.isNullOrBlank()}"
        )
    }

    /**
     * Preloads reward ads and readies the web container. A successful ready step prefetches the
     * task list, which notifies again when it finishes, while a failed one only notifies; the
     * display state is also sent right away.
     */
    private fun warmupAfterInit(context: Context, source: String) {
        TaskRewardAdCoordinator.ensurePreload(context)
        // 预热 H5 容器，成功后预取任务列表
        WebContainerSdk.ensureWebReady(false) { result ->
            result.onFailure { notifyRewardDisplayState() }
            result.onSuccess {
                prefetchRewardVideoTask(source)
            }
        }
        notifyRewardDisplayState()
    }

    /**
     * Sends the web layer two flags: rewardVideoReady, which needs both an ad ready in the
     * coordinator and a cached reward task, and notificationAllowed, from the system notification
     * setting.
     */
    @JvmStatic
    fun notifyRewardDisplayState() {
        if (!initialized) return
        val context = hostAppContext ?: return
        WebContainerSdk.dispatchBizEvent(
            action = "displayStateChanged",
            payload = mapOf(
                "rewardVideoReady" to isRewardVideoEntryReady(),
                "notificationAllowed" to isNotificationEnabled(context)
            )
        )
    }

    /**
     * If the current activity is MainActivity, its intent extra is updated and the tab is switched
     * on the UI thread. Otherwise MainActivity is relaunched with CLEAR_TOP and SINGLE_TOP so that
     * an existing instance is reused.
     */
    @JvmStatic
    fun openTaskPage(context: Context, source: String? = null) {
        // 当前已经是 MainActivity 时直接切到任务 Tab
        when (val activity = TaskRewardAdCoordinator.resolveTaskActivity(context)) {
            is MainActivity -> {
                activity.runOnUiThread {
                    activity.intent?.putExtra("id", TASK_TAB_ID)
                    activity.SetTabSelect()
                }
                Log.d(TAG, "open task page in current main activity source=$source")
                return
            }
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("id", TASK_TAB_ID)
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
        Log.d(TAG, "open task page by relaunch main activity source=$source")
    }

    @JvmStatic
    fun openRewardTaskPage(context: Context, source: String? = null) {
        WebContainerSdk.openPage(
            context,
            WebPageRequest(action = "WATCH_A_VIDEO", source = source)
        )
        Log.d(TAG, "open reward task page source=$source")
    }

    /**
     * Starts only the reward task already cached by the SDK and does not fetch one; on a miss the
     * optional callback receives an IllegalStateException.
     */
    @JvmStatic
    fun startRewardVideoTask(
        context: Context,
        source: String? = null,
        callback: ((Result<TaskStartAck>) -> Unit)? = null
    ) {
        ensureInitialized(context.applicationContext)
        val task = WebContainerSdk.getRewardVideoTask()
        if (task == null) {
            Log.w(TAG, "start reward task missed cached task source=$source")
            callback?.invoke(Result.failure(IllegalStateException("reward video task unavailable")))
            return
        }

        Log.d(TAG, "start reward task from cache source=$source taskId=${task.id}")
        WebContainerSdk.startTask(context, task, callback)
    }

    @JvmStatic
    fun hasCachedRewardVideoTask(): Boolean {
        return WebContainerSdk.getRewardVideoTask() != null
    }

    /** Native 侧 Google 绑定异常统一上报入口 */
    @JvmStatic
    fun reportGoogleBindError(message: String?, cause: Throwable? = null) {
        // Null or blank messages become "unknown"; without a cause a synthetic exception is
        // recorded so Crashlytics still gets an entry, and any Crashlytics failure is only logged.
        val safeMessage = message?.takeIf { it.isNotBlank() } ?: "unknown"
        Log.e(TAG, "google bind error: $safeMessage", cause)
        runCatching {
            FirebaseCrashlytics.getInstance().apply {
                log("TaskGoogleBind failure: $safeMessage")
                recordException(cause ?: Exception("google_bind: $safeMessage"))
            }
        }.onFailure { Log.w(TAG, "crashlytics record failed", it) }
    }

    private fun isRewardVideoEntryReady(): Boolean {
        return TaskRewardAdCoordinator.isRewardReady() && hasCachedRewardVideoTask()
    }

    /**
     * A full refresh, unlike the tab refreshes that pass attachMineInfo=false; it re-sends the
     * display state whether it succeeds or fails.
     */
    private fun prefetchRewardVideoTask(source: String) {
        WebContainerSdk.refreshTaskList { result ->
            result.onFailure { Log.w(TAG, "prefetch reward task failed source=$source", it) }
            result.onSuccess { catalog ->
                Log.d(
                    TAG,
                    "prefetch reward task success source=$source taskCount=${catalog.tasks.size} hasReward=${WebContainerSdk.hasRewardVideoTask()}"
                )
            }
            notifyRewardDisplayState()
        }
    }

    private fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** 注册全局 ActionBus，处理任务上报结果与 Google 绑定追踪 */
    private fun registerTaskActionBusIfNeeded() {
        // Called only from inside the lock of ensureInitialized; the nested lock on the same
        // object is reentrant, so the extra check costs nothing.
        if (actionBusRegistered) return
        synchronized(this) {
            if (actionBusRegistered) return
            // Only report-result and Google-bind trace actions are handled; every other action
            // that ends on the bus is ignored.
            ActionBus.registerGlobal(onEnd = { action ->
                when (action) {
                    is TaskReportResultAction -> handleTaskReportResult(action)
                    is GoogleBindTraceAction -> TaskSdkLog.d("GoogleBindTrace", action.toLogLine())
                    else -> Unit
                }
            })
            actionBusRegistered = true
            Log.d(TAG, "ActionBus registered for TaskReportResultAction")
        }
    }

    /** 宿主在此统一弹出“+积分”提示 */
    private fun handleTaskReportResult(action: TaskReportResultAction) {
        Log.d(
            TAG,
            "task report action taskId=${action.taskId} type=${action.taskType} success=${action.success} " +
                "markers=${action.completionMarkers} source=${action.resultSource}"
        )

        // A failed report shows its message as a toast only when the message is not blank, and
        // then stops.
        if (!action.success) {
            val message = action.message
            if (!message.isNullOrBlank()) {
                ToastUtil.showToastShort(message)
            }
            return
        }

        // A successful report with an award of 10 and markers {"remote_report_ok"} shows "+10"; an
        // award of 0 or null, or markers that do not qualify, show nothing.
        if (!isReportLikeSuccess(action.completionMarkers)) return

        action.award?.takeIf { it > 0 }?.let { award ->
            ToastUtil.showToastShort("+$award")
        }
    }

    private fun isReportLikeSuccess(result: TaskResult.Success<Task>): Boolean =
        isReportLikeSuccess(result.completionMarkers)

    /**
     * An empty set counts as success; otherwise any one of the four markers is enough. For example
     * {"host_confirmed"} passes, and a set holding only other markers fails.
     */
    private fun isReportLikeSuccess(markers: Set<String>): Boolean =
        markers.isEmpty() ||
            markers.contains("remote_report_ok") ||
            markers.contains("user_setting_saved") ||
            markers.contains("remote_status_completed") ||
            markers.contains("host_confirmed")

    /**
     * Delegate handed to the SDK at init. Apart from logging, it stores notification permission
     * after a successful SYSTEM_NOTIFICATION result, refreshes the home task on catalog sync, and
     * reports failed binds that were not canceled.
     */
    private object SzosTaskDelegate : WebContainerDelegate {
        override fun onTrackEvent(event: String, data: TrackEventData) {
            Log.d(TAG, "trackEvent event=$event data=$data")
        }

        override fun onUserInfoUpdated(userInfo: TaskUserInfo) {
            Log.d(TAG, "user info updated userId=${userInfo.userId} coins=${userInfo.coins}")
        }

        override suspend fun onTaskResult(task: Task, result: TaskResult<Task>) {
            Log.d(
                TAG,
                "task result taskId=${task.id} type=${task.type} result=$result markers=${(result as? TaskResult.Success<Task>)?.completionMarkers}"
            )
            // Nothing runs after a reset, because hostAppContext is then null.
            val context = hostAppContext ?: return
            when (result) {
                is TaskResult.Success -> {
                    if (!isReportLikeSuccess(result)) return
                    when (task.type) {
                        TaskType.SYSTEM_NOTIFICATION -> syncNotificationPermissionState(context, task)
                        else -> Unit
                    }
                }
                is TaskResult.Failure -> Unit
                else -> Unit
            }
        }
        override fun onTaskListSynced(catalog: TaskCatalog) {
            syncTaboolaHomeTaskFromCatalog(catalog)
        }

        // A cancellation is not treated as an error; only a failure that was not canceled is
        // reported.
        override fun onSocialAccountBindingResult(result: SocialAccountBindingResult) {
            Log.d(
                TAG,
                "social account binding result success=${result.success} canceled=${result.canceled} " +
                    "alreadyBound=${result.alreadyBound} platform=${result.platform} message=${result.message}"
            )
            if (!result.success && !result.canceled) {
                reportGoogleBindError(result.message)
            }
        }
    }

    /**
     * Writes the current system notification permission into local preferences only; nothing is
     * sent back to the server here.
     */
    private fun syncNotificationPermissionState(context: Context, task: Task) {
        val enabled = isNotificationEnabled(context)
        PreferencesUtils.setMsgNoiceState(context, PreferencesUtils.NOTICE_STATE, enabled)
        Log.d(
            TAG,
            "notification permission updated locally only taskId=${task.id} enabled=$enabled"
        )
    }

    /**
     * Looks up the string resource by name at runtime, so a missing resource gives id 0 and
     * disables Google binding instead of failing to build.
     */
    private fun resolveGoogleServerClientId(context: Context): String? {
        val resId = context.resources.getIdentifier("default_web_client_id", "string", context.packageName)
        if (resId == 0) {
            Log.w(TAG, "default_web_client_id missing, google bind plugin disabled")
            return null
        }
        val id = runCatching { context.getString(resId).trim() }.getOrDefault("")
        if (id.isBlank()) {
            Log.w(TAG, "default_web_client_id blank, google bind plugin disabled")
            return null
        }
        return id
    }

    private fun resolveVersionName(context: Context): String =
        runCatching {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "unknown"

    /**
     * On Android P and later it reads longVersionCode, earlier versions use the deprecated int
     * versionCode, and any failure gives "unknown".
     */
    private fun resolveVersionCode(context: Context): String =
        runCatching {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pkg.longVersionCode.toString()
            else @Suppress("DEPRECATION") pkg.versionCode.toString()
        }.getOrDefault("unknown")

    /** 当前安装 APK 证书 SHA1，用于日志 */
    @JvmStatic
    fun debugApkSha1ForLog(context: Context): String = debugSignatureSha1(context) ?: "unknown"

    /**
     * Reads the first signer certificate, through signingInfo on P and later or the legacy
     * signatures array before that. It hashes the encoded X.509 form with SHA-1 and writes it as
     * uppercase hex pairs joined by colons, so bytes 0x0A 0xFF become "0A:FF". Any failure returns
     * null.
     */
    private fun debugSignatureSha1(context: Context): String? = runCatching {
        @Suppress("DEPRECATION")
        val pkg = context.packageManager.getPackageInfo(
            context.packageName,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES
            else PackageManager.GET_SIGNATURES
        )
        val signatures = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                pkg.signingInfo?.apkContentsSigners
            else ->
                @Suppress("DEPRECATION")
                pkg.signatures
        } ?: return@runCatching null

        val cert = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(signatures.first().toByteArray()))
        val digest = MessageDigest.getInstance("SHA1").digest((cert as X509Certificate).encoded)
        digest.joinToString(":") { "%02X".format(it) }
    }.getOrNull()
}
