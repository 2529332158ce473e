/*
 * Runs watch-a-video tasks against a preloaded reward ad. handleTask shows an ad at once if one is
 * ready; otherwise it parks the task until the listener's load callback resumes it. The listener's
 * callbacks record analytics and report the reward through WebContainerSdk.reportTaskComplete.
 * They then notify the web layer of success or failure, using the execute id bound for that task.
 * State is shared across calls: a pending task, an active task, the activity to show on, and
 * atomic flags that guard showing and reward delivery. Every outcome ends in clearCurrentTask or
 * clearDisplayState, which reset that state and push the display state to TaskSdkHost.
 */
package com.bridador.tab.tasksdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskType

import com.bridador.tab.R
import com.bridador.tab.ui.splash.AdEventListener
import com.bridador.tab.ui.splash.AdPreLoadView
import com.bridador.tab.ui.splash.TopOnRewardLoader
import com.jieli.component.ActivityManager
import com.jieli.component.utils.ToastUtil

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object TaskRewardAdCoordinator {

    private const val TAG = "TaskRewardAdCoordinator"

    /**
     * Task waiting for an ad to load. Only handleTask sets it, when no ad is ready; it is cleared
     * when onAdLoaded resumes it or when the task finishes.
     */
    @Volatile
    private var pendingTask: Task? = null

    /**
     * Task whose ad is being shown. The displayed, clicked, hidden and rewarded callbacks
     * attribute their events to it.
     */
    @Volatile
    private var activeTask: Task? = null

    /**
     * Activity used when onAdLoaded resumes a parked task; without it the load callback shows
     * nothing.
     */
    @Volatile
    private var pendingShowActivity: Activity? = null

    /**
     * Becomes true on the first onUserRewarded of a show, so a repeated callback is logged as a
     * duplicate instead of reporting completion twice.
     */
    private val rewardDelivered = AtomicBoolean(false)
    /**
     * Claimed by compareAndSet in onAdLoaded, so a parked task is shown by at most one load
     * callback.
     */
    private val showRequested = AtomicBoolean(false)
    /**
     * Ensures the reward listener is registered only once, however often ensurePreload runs.
     */
    private val listenerAttached = AtomicBoolean(false)
    /**
     * Maps task id to execute id. Entries are added by bindExecuteId and removed when the task
     * clears, so a lookup after that yields null.
     */
    private val executeIds = ConcurrentHashMap<String, String>()

    /**
     * Can be called repeatedly. It passes whether an ad is already ready to ensureRewardLoaded and
     * refreshes the host's display state.
     */
    fun ensurePreload(context: Context) {
        attachRewardListener()
        (context.applicationContext as? Application)?.let { AdPreLoadView.init(it) }
        AdPreLoadView.ensureRewardLoaded(!AdPreLoadView.isRewardReady())
        TaskSdkHost.notifyRewardDisplayState()
    }

    /**
     * Returns false only for non-video tasks. Every video task returns true, even on failure,
     * because failures are reported through notifyTaskResult.
     */
    fun handleTask(context: Context, task: Task): Boolean {
        if (task.type != TaskType.WATCH_A_VIDEO) {
            return false
        }
        ensurePreload(context)

        // With neither an Activity context nor a top activity, the task fails at once without a
        // toast.
        val activity = resolveActivity(context) ?: run {
            finishFailure(task, "activity unavailable", showToast = false)
            return true
        }
        val rewardLoader = AdPreLoadView.rewardLoader()
        val rewardReady = AdPreLoadView.isRewardReady()
        if (rewardLoader == null || !rewardReady) {
            // Only one task can wait. A different earlier task is failed first; its
            // clearCurrentTask resets the display state, which the following lines set again. For
            // example, A is waiting and B arrives: A gets "replaced by newer task" and B becomes
            // pending. A resubmitted same id just replaces the task.
            pendingTask?.takeIf { it.id != task.id }?.let { finishFailure(it, "replaced by newer task", showToast = false) }
            pendingTask = task
            activeTask = null
            pendingShowActivity = activity
            // showRequested is false here so the next onAdLoaded can claim the show.
            rewardDelivered.set(false)
            showRequested.set(false)
            Log.d(TAG, "reward ad not ready yet, wait for load taskId=${task.id} hasLoader=${rewardLoader != null} isLoaded=$rewardReady")
            TaskRewardAdAnalytics.rewardAdAbnormal(reason = "reward_ad_not_ready", task = task)
            ToastUtil.showToastShort(activity.getString(R.string.base_include_loading))
            AdPreLoadView.ensureRewardLoaded()
            return true
        }

        // showRequested is set before showing, so a load callback that arrives meanwhile cannot
        // show a second time.
        pendingTask = null
        activeTask = task
        pendingShowActivity = activity
        rewardDelivered.set(false)
        showRequested.set(true)
        showRewardAd(rewardLoader, activity, task)
        return true
    }

    fun isRewardReady(): Boolean = AdPreLoadView.isRewardReady()

    fun resolveTaskActivity(context: Context): Activity? = resolveActivity(context)

    /**
     * Blank ids are ignored. A later bind for the same task overwrites the earlier one.
     */
    fun bindExecuteId(taskId: String, executeId: String?) {
        if (taskId.isBlank() || executeId.isNullOrBlank()) {
            return
        }
        executeIds[taskId] = executeId
    }

    /**
     * Also clears the execute ids. The listener stays attached, and listenerAttached is left set.
     */
    fun resetOnExit() {
        pendingTask = null
        activeTask = null
        pendingShowActivity = null
        rewardDelivered.set(false)
        showRequested.set(false)
        executeIds.clear()
    }

    private fun attachRewardListener() {
        if (!listenerAttached.compareAndSet(false, true)) {
            return
        }
        AdPreLoadView.setRewardListener(object : AdEventListener {
            override fun onAdLoaded(placementId: String, networkName: String) {
                TaskRewardAdAnalytics.rewardAdRequest(networkName = networkName, unitId = placementId)
                Log.d(TAG, "reward ad loaded unitId=$placementId")
                TaskSdkHost.notifyRewardDisplayState()
                val task = pendingTask ?: return
                val activity = pendingShowActivity ?: return
                // Resume a task that was waiting for the ad to finish loading
                if (showRequested.compareAndSet(false, true)) {
                    // The loader may be null here; showRewardAd then fails the task with a toast.
                    val loader = AdPreLoadView.rewardLoader()
                    activeTask = task
                    pendingTask = null
                    Log.d(TAG, "pending reward task resumed taskId=${task.id}")
                    showRewardAd(loader, activity, task)
                }
            }

            override fun onAdDisplayed(placementId: String, networkName: String) {
                TaskRewardAdAnalytics.rewardAdShow(networkName = networkName, unitId = placementId, task = activeTask)
                Log.d(TAG, "reward ad displayed unitId=$placementId")
            }

            override fun onAdHidden(placementId: String, networkName: String) {
                val task = activeTask
                // The reward flag is read before any reset, so analytics and the branch below see
                // the state of this show.
                val rewardReceived = rewardDelivered.get()
                TaskRewardAdAnalytics.rewardAdClose(
                    networkName = networkName,
                    unitId = placementId,
                    rewarded = rewardReceived,
                    task = task
                )
                Log.d(TAG, "reward ad hidden rewarded=$rewardReceived taskId=${task?.id}")
                // When the ad closes with no task attributed, only the display state is reset.
                if (task == null) {
                    clearDisplayState(resetRewardFlag = true)
                    return
                }
                // Closing before the reward fails the task. After a reward, success is reported by
                // onUserRewarded, so only the display state is reset here.
                if (!rewardDelivered.get()) {
                    finishFailure(task, "reward ad closed before reward", showToast = false)
                    return
                }
                clearDisplayState(resetRewardFlag = true)
            }

            override fun onAdClicked(placementId: String, networkName: String) {
                TaskRewardAdAnalytics.rewardAdClick(networkName = networkName, unitId = placementId, task = activeTask)
                Log.d(TAG, "reward ad clicked unitId=$placementId")
            }

            override fun onAdLoadFailed(placementId: String, errorCode: Int, errorMessage: String) {
                Log.e(TAG, "reward ad load failed unitId=$placementId code=$errorCode")
                TaskRewardAdAnalytics.rewardAdLoadFail(unitId = placementId, errorCode = errorCode)
                TaskSdkHost.notifyRewardDisplayState()
                // A load failure fails the active task, or else the waiting one. With neither, it
                // only refreshes the display state.
                val task = activeTask ?: pendingTask
                task?.let { finishFailure(it, "reward ad load failed:$errorCode") }
            }

            override fun onAdDisplayFailed(placementId: String, errorCode: Int, errorMessage: String) {
                // The active task takes precedence over the pending one, as in the load failure
                // case.
                val task = activeTask ?: pendingTask
                TaskRewardAdAnalytics.rewardAdFail(networkName = "", errorCode = errorCode, task = task)
                Log.e(TAG, "reward ad display failed code=$errorCode taskId=${task?.id}")
                TaskSdkHost.notifyRewardDisplayState()
                task?.let { finishFailure(it, "reward ad display failed:$errorCode") }
            }

            override fun onUserRewarded(placementId: String, networkName: String) {
                // Rewards arriving with no active task are ignored.
                val task = activeTask ?: return
                if (!rewardDelivered.compareAndSet(false, true)) {
                    TaskRewardAdAnalytics.rewardAdAbnormal("duplicate_reward_callback", task = task)
                    return
                }
                TaskRewardAdAnalytics.rewardAdComplete(networkName = networkName, unitId = placementId, task = task)
                Log.d(TAG, "reward delivered taskId=${task.id}")
                // reportTaskComplete completes asynchronously. Each branch reads the execute id at
                // that moment, notifies the web layer, then clears the task without touching
                // rewardDelivered.
                WebContainerSdk.reportTaskComplete(task) { result ->
                    result.onSuccess {
                        val executeId = executeIds[task.id]
                        val dispatched = WebContainerSdk.notifyTaskResult(
                            taskId = task.id,
                            status = "success",
                            executeId = executeId,
                            needRefresh = true,
                            extra = mapOf("resultSource" to "host_reward_ad")
                        )
                        Log.d(TAG, "notify H5 reward success taskId=${task.id} executeId=$executeId dispatched=$dispatched")
                        clearCurrentTask(task.id, resetRewardFlag = false)
                    }
                    // A failed report still notifies the web layer with status failed and the
                    // error stage, so the caller gets a result either way.
                    result.onFailure { throwable ->
                        Log.e(TAG, "reportTaskComplete failed taskId=${task.id}", throwable)
                        val executeId = executeIds[task.id]
                        val dispatched = WebContainerSdk.notifyTaskResult(
                            taskId = task.id,
                            status = "failed",
                            executeId = executeId,
                            needRefresh = false,
                            message = throwable.message ?: "task complete failed",
                            extra = mapOf(
                                "resultSource" to "host_reward_ad",
                                "errorStage" to "reportTaskComplete"
                            )
                        )
                        Log.d(TAG, "notify H5 reward failure taskId=${task.id} executeId=$executeId dispatched=$dispatched")
                        clearCurrentTask(task.id, resetRewardFlag = false)
                    }
                }
            }
        })
    }

    /**
     * Shared by handleTask and onAdLoaded. It re-sets the active task, activity and show flag so
     * both paths leave the same state. A null loader fails the task with a toast.
     */
    private fun showRewardAd(rewardLoader: TopOnRewardLoader?, activity: Activity, task: Task) {
        if (rewardLoader == null) {
            finishFailure(task, "reward ad unavailable")
            return
        }
        activeTask = task
        pendingShowActivity = activity
        showRequested.set(true)
        Log.d(TAG, "show reward ad taskId=${task.id} title=${task.title}")
        AdPreLoadView.showReward(activity)
    }

    /**
     * Toasts by default; the callers that pass false fail without user-facing text. It always
     * clears the task and resets the reward flag.
     */
    private fun finishFailure(task: Task, message: String, showToast: Boolean = true) {
        Log.w(TAG, "reward task failed taskId=${task.id} message=$message")
        TaskRewardAdAnalytics.rewardAdAbnormal(reason = message, task = task)
        if (showToast) {
            ToastUtil.showToastShort(message)
        }
        val executeId = executeIds[task.id]
        val dispatched = WebContainerSdk.notifyTaskResult(
            taskId = task.id,
            status = "failed",
            executeId = executeId,
            needRefresh = false,
            message = message,
            extra = mapOf("resultSource" to "host_reward_ad")
        )
        Log.d(TAG, "notify H5 reward finishFailure taskId=${task.id} executeId=$executeId dispatched=$dispatched message=$message")
        clearCurrentTask(task.id, resetRewardFlag = true)
    }

    /**
     * The execute id is removed unconditionally. The display state is reset only when the id
     * matches the pending or active task, so finishing an unrelated task leaves a current show
     * untouched.
     */
    private fun clearCurrentTask(taskId: String, resetRewardFlag: Boolean) {
        executeIds.remove(taskId)
        val matched = pendingTask?.id == taskId || activeTask?.id == taskId
        if (pendingTask?.id == taskId) {
            pendingTask = null
        }
        if (activeTask?.id == taskId) {
            activeTask = null
        }
        if (matched) {
            clearDisplayState(resetRewardFlag)
        }
    }

    /**
     * Drops the activity and releases the show flag, then notifies TaskSdkHost. The reward flag is
     * reset only when asked.
     */
    private fun clearDisplayState(resetRewardFlag: Boolean) {
        pendingShowActivity = null
        showRequested.set(false)
        if (resetRewardFlag) {
            rewardDelivered.set(false)
        }
        TaskSdkHost.notifyRewardDisplayState()
    }

    /**
     * Uses the context itself when it is an Activity, otherwise the top activity from
     * ActivityManager.
     */
    private fun resolveActivity(context: Context): Activity? {
        return context as? Activity ?: ActivityManager.getInstance().topActivity
    }
}
