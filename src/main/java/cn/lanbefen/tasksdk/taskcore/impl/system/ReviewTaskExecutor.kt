/*
 * Runs the good-review task. execute needs an Activity and a started task. It then sets the rating
 * flags on GooglePlayInnerAppHelper and posts a 3 s guard on the main thread. After that it either
 * opens an external review page at once or waits for the innerReview callback to decide.
 * openReviewEntry stamps startupTime whenever it opens an external page, and checkTask later reads
 * that stamp. So completion is only reported after execute has opened an external page. Each flow
 * emits at most one result and then closes.
 */
package cn.lanbefen.tasksdk.taskcore.impl.system

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.common.TaskSdkLogger
import cn.lanbefen.tasksdk.taskcore.TaskAnalytics
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult
import cn.lanbefen.tasksdk.taskcore.domain.TaskType
import cn.lanbefen.tasksdk.taskcore.engine.TaskActionController
import cn.lanbefen.tasksdk.utils.findActivity
import cn.lanbefen.tasksdk.utils.startActivitySafely
import cn.lanbefen.tasksdk.utils.review.GooglePlayInnerAppHelper
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// GIVE_APP_GOOD_REVIEW：可用时先走 Play 应用内评价；未展示评价面板时再打开 Play 商店或浏览器；
// 打开外部评价页后，checkTask 在距打开超过 15s 时完成上报。

class ReviewTaskExecutor : TaskExecutor<Task>() {
    override val taskType = TaskType.GIVE_APP_GOOD_REVIEW

    /**
     * Written by openReviewEntry and read or reset by checkTask, possibly on different threads.
     * Zero means no external page has been opened since the last reset.
     */
    @Volatile
    private var startupTime = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires REVIEW_SHOW_GUARD_MILLIS after execute posts it. If a rating request is still active,
     * it sets isShowRate, which the innerReview callback treats as the panel having been shown.
     */
    private val reviewShowGuard = Runnable {
        if (GooglePlayInnerAppHelper.isRequestRate) {
            GooglePlayInnerAppHelper.isShowRate = true
        }
    }

    private fun buildReviewUri(context: Context): Uri {
        val c = WebContainerSdk.currentTaskServiceConfig()
        // A null or blank projectPackageName falls back to the host app's own package.
        val pkg = c.projectPackageName?.takeIf { it.isNotBlank() } ?: context.packageName
        return Uri.parse(c.buildReviewUrl(pkg))
    }

    private fun buildPlayStoreIntent(reviewUri: Uri): Intent =
        Intent(Intent.ACTION_VIEW, reviewUri).apply {
            setPackage(GOOGLE_PLAY_PACKAGE)
        }

    private fun resolveActivity(context: Context, intent: Intent): ResolveInfo? =
        runCatching {
            // Any exception here becomes null, which callers treat as no usable resolver.
            context.packageManager.resolveActivity(intent, 0)
        }.getOrNull()

    /** Only the real Play Store resolver is trusted; microG and market-intent redirect proxies are skipped. */
    private fun shouldTryPreferredPlayStore(context: Context, intent: Intent): Boolean {
        val resolveInfo = resolveActivity(context, intent) ?: return false
        // Lowercasing makes both checks case-insensitive. For example, a resolver package
        // containing "microg" returns false even if the URL would open.
        val pkg = resolveInfo.activityInfo.packageName.lowercase(Locale.ROOT)
        val cls = resolveInfo.activityInfo.name.lowercase(Locale.ROOT)
        val proxy =
            pkg.contains("microg") ||
                cls.contains("marketintentredirect")
        if (proxy) {
            TaskSdkLogger.d(TAG, "unreliable play resolver pkg=$pkg class=$cls")
            return false
        }
        // Any other resolver package also returns false, so only the Play package leads to an
        // explicit Play launch.
        return pkg == GOOGLE_PLAY_PACKAGE
    }

    private fun tryStartReviewIntent(activity: Activity, intent: Intent): Boolean =
        try {
            // Only the two caught exception types become false; any other exception propagates to
            // the caller.
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            TaskSdkLogger.e(TAG, "play store start failed ${e.message.orEmpty()}")
            false
        } catch (e: SecurityException) {
            TaskSdkLogger.e(TAG, "play store start denied ${e.message.orEmpty()}")
            false
        }

    /**
     * 应用评价入口：preferPlayStore 时优先 Play 商店，无法拉起时才浏览器。
     */
    private fun openReviewEntry(
        activity: Activity,
        context: Context,
        reviewUri: Uri,
        preferPlayStore: Boolean
    ): Boolean {
        // Cancels a pending guard so it cannot set isShowRate after an external page has already
        // been chosen.
        handler.removeCallbacks(reviewShowGuard)
        if (preferPlayStore) {
            val intent = buildPlayStoreIntent(reviewUri)
            // The resolver is checked again here, so the decision reflects the current state
            // rather than the check made in execute.
            if (shouldTryPreferredPlayStore(context, intent)) {
                if (tryStartReviewIntent(activity, intent)) {
                    // startupTime is stamped only after a successful start, so checkTask's 15 s
                    // window counts from this moment.
                    startupTime = System.currentTimeMillis()
                    TaskSdkLogger.d(TAG, "opened play store review uri=$reviewUri")
                    return true
                }
            }
        }
        // Reached when Play is not preferred, its resolver is rejected, or starting it failed.
        if (openReviewInBrowser(activity, context, reviewUri)) {
            startupTime = System.currentTimeMillis()
            TaskSdkLogger.d(TAG, "opened browser review uri=$reviewUri")
            return true
        }
        return false
    }

    /** Opens the review uri through a chooser; if that fails, retries the chooser from the context. */
    private fun openReviewInBrowser(activity: Activity, context: Context, reviewUri: Uri): Boolean {
        val browserIntent = Intent(Intent.ACTION_VIEW, reviewUri)
        // With no handler for the VIEW intent, this returns false before any chooser is built.
        val resolved = browserIntent.resolveActivity(context.packageManager)
        if (resolved == null) {
            TaskSdkLogger.e(TAG, "review browser unavailable uri=$reviewUri")
            return false
        }
        val intent = Intent.createChooser(browserIntent, null).apply {
            // The chooser carries FLAG_ACTIVITY_NEW_TASK so the same intent can also be started
            // from the plain context in the fallback.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return runCatching {
            activity.startActivity(intent)
            true
        }.getOrElse { e ->
            TaskSdkLogger.e(TAG, "review chooser failed ${e.message.orEmpty()}")
            val fallbackOk = context.startActivitySafely(intent)
            fallbackOk
        }
    }

    private fun stepOk(task: Task) =
        TaskResult.Success(task, setOf("step_ok"))

    override fun execute(context: Context, task: Task): Flow<TaskResult<Task>> = callbackFlow {
        val activity = context.findActivity()
        if (activity == null) {
            TaskSdkLogger.e(TAG, "review missing activity context=${context.javaClass.simpleName}")
            // Fails early because the review panel and every external start need an Activity.
            trySend(TaskResult.Failure("review error", "MISSING_ACTIVITY"))
            close()
            return@callbackFlow
        }
        if (TaskActionController.ensureStarted(task) == null) {
            trySend(TaskResult.Failure("startTask failed"))
            close()
            return@callbackFlow
        }

        // Clears any isShowRate left over from an earlier run, so only this run's guard can set
        // it.
        GooglePlayInnerAppHelper.isShowRate = false
        GooglePlayInnerAppHelper.isRequestRate = true
        handler.postDelayed(reviewShowGuard, REVIEW_SHOW_GUARD_MILLIS)

        val reviewUri = buildReviewUri(context)
        // Decided once: without the real Play resolver, in-app review is never attempted.
        val canTryPlayStore = shouldTryPreferredPlayStore(context, buildPlayStoreIntent(reviewUri))

        // Clears isRequestRate first, so a guard that fires later has no effect. Then it emits one
        // result and closes the flow.
        fun finishWithEntry(opened: Boolean) {
            GooglePlayInnerAppHelper.isRequestRate = false
            if (opened) {
                trySend(stepOk(task))
            } else {
                trySend(TaskResult.Failure("review entry unavailable"))
            }
            close()
        }

        if (!canTryPlayStore) {
            TaskSdkLogger.d(TAG, "skip innerReview, open browser/store fallback uri=$reviewUri")
            finishWithEntry(openReviewEntry(activity, context, reviewUri, preferPlayStore = false))
            return@callbackFlow
        }

        // With availability true and isShowRate set by the guard, it succeeds without opening a
        // page. startupTime stays unstamped, so checkTask will not report that run.
        GooglePlayInnerAppHelper.innerReview(activity) { availability ->
            if (!availability) {
                TaskSdkLogger.d(TAG, "innerReview unavailable, fallback open review entry")
                finishWithEntry(openReviewEntry(activity, context, reviewUri, preferPlayStore = true))
                return@innerReview
            }
            if (GooglePlayInnerAppHelper.isShowRate) {
                GooglePlayInnerAppHelper.isShowRate = false
                finishWithEntry(true)
                return@innerReview
            }
            finishWithEntry(openReviewEntry(activity, context, reviewUri, preferPlayStore = true))
        }

        // Runs on close or cancellation, removing the guard and clearing the request flag.
        awaitClose {
            GooglePlayInnerAppHelper.isRequestRate = false
            handler.removeCallbacks(reviewShowGuard)
        }
    }

    override fun checkTask(context: Context, task: Task): Flow<TaskResult<Task>> = callbackFlow {
        // Example: page opened at t=0 and checked at t=10 s gives 10 000 < 15 000. The stamp is
        // reset to 0 and nothing is emitted, so later checks also stay silent until execute opens
        // a page again.
        if (startupTime == 0L || System.currentTimeMillis() - startupTime < CHECK_GUARD_MILLIS) {
            startupTime = 0
            close()
            return@callbackFlow
        }
        // A thrown exception and a null result both skip the analytics call and the success
        // emission.
        runCatching { TaskActionController.reportTaskComplete(task) }
            .getOrNull()
            ?.let {
                // A missing coin reward is reported as 0.
                TaskAnalytics.rateAppComplete(task.reward.coin ?: 0)
                trySend(TaskResult.Success(task, setOf("remote_report_ok")))
            }
        // Closing before awaitClose lets awaitClose return at once.
        close()
        awaitClose()
    }

    companion object {
        private const val TAG = "ReviewTaskExecutor"
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
        private const val REVIEW_SHOW_GUARD_MILLIS = 3_000L
        private const val CHECK_GUARD_MILLIS = 15_000L
    }
}
