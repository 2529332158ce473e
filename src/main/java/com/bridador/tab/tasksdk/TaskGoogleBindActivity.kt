package com.bridador.tab.tasksdk

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import cn.lanbefen.tasksdk.R
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.taskcore.domain.Task

/**
 * Binds the Google account for a BIND_SOCIAL_ACCOUNT task over the current screen (no UI of its
 * own), tells the user how it ended, and closes. A failed binding reaches the host's delegate, which
 * reports it.
 */
class TaskGoogleBindActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = this
        // After a recreation the binding started by the first instance is still under way.
        if (savedInstanceState != null) return
        val task = readTask(intent) ?: run {
            Log.e(TAG, "google bind task missing")
            finish()
            return
        }
        Log.d(TAG, "google bind start taskId=${task.id}")
        WebContainerSdk.bindSocialAccount(this, task) { result ->
            val message = result.fold(
                onSuccess = { binding ->
                    when {
                        binding.success -> null
                        binding.canceled -> getString(R.string.task_sdk_social_bind_canceled)
                        else -> getString(R.string.task_sdk_social_bind_error_fmt, binding.message.orEmpty())
                    }
                },
                onFailure = { error ->
                    Log.e(TAG, "google bind failed taskId=${task.id}", error)
                    getString(R.string.task_sdk_social_bind_error_fmt, error.message.orEmpty())
                }
            )
            message?.let { Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show() }
            current?.finish()
        }
    }

    override fun onDestroy() {
        if (current === this) current = null
        super.onDestroy()
    }

    private fun readTask(intent: Intent): Task? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_TASK, Task::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_TASK)
        }

    companion object {
        private const val TAG = "TaskGoogleBindActivity"
        private const val EXTRA_TASK = "task"
        private var current: TaskGoogleBindActivity? = null

        fun buildIntent(context: Context, task: Task): Intent =
            Intent(context, TaskGoogleBindActivity::class.java).putExtra(EXTRA_TASK, task)
    }
}
