/*
 * Queues delayed reloads on the main looper after ad load failures, with exponential backoff and
 * an attempt cap; call schedule on each failure, and onSuccess or reset on success to zero the
 * counter.
 */
package com.bridador.tab.ui.splash

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * 加载失败后的自动重试：间隔 2 / 4 / 8 秒，默认最多 3 次。
 */
class AdLoadRetry(
    private val name: String,
    private val maxAttempts: Int = MAX_ATTEMPTS,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var attempt = 0
    private var pending: Runnable? = null

    fun reset() {
        cancel()
        attempt = 0
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    fun hasPending(): Boolean = pending != null

    fun onSuccess() {
        reset()
    }

    /** @return true 已安排下次重试 */
    fun schedule(reload: () -> Unit): Boolean {
        // Once the cap is hit, further failures are dropped until reset or onSuccess.
        if (attempt >= maxAttempts) {
            Log.w(TAG, "$name retry exhausted max=$maxAttempts")
            return false
        }
        attempt++
        val delayMs = delayMs(attempt)
        // Keeps at most one queued retry.
        cancel()
        val runnable = Runnable {
            // Cleared before reload so that a failure inside reload can schedule again.
            pending = null
            Log.i(TAG, "$name retry fire attempt=$attempt/$maxAttempts")
            reload()
        }
        pending = runnable
        Log.i(TAG, "$name schedule retry attempt=$attempt/$maxAttempts delayMs=$delayMs")
        handler.postDelayed(runnable, delayMs)
        return true
    }

    companion object {
        private const val TAG = "AdLoadRetry"
        const val MAX_ATTEMPTS = 3

        fun delayMs(attempt: Int): Long {
            // Capped at MAX_ATTEMPTS, not the instance's maxAttempts: attempt 1 gives 2000 ms, 2
            // gives 4000, and 3 or above gives 8000.
            val n = attempt.coerceAtMost(MAX_ATTEMPTS)
            return TimeUnit.SECONDS.toMillis(2.0.pow(n).toLong())
        }
    }
}
