/*
 * Runs Google's sign-in intent inside a short-lived activity and hands the outcome to the
 * coordinator under the request ID from its extras. A non-OK result code is reported at once as a
 * cancellation. An OK result is parsed and submitted on a main-thread coroutine. The completed
 * flag links the result callback to onDestroy: if the activity is destroyed without a result, the
 * request is canceled, except during configuration changes.
 */
package cn.lanbefen.taskcoreplugin.googlebind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.api.TaskSdkLog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Launches the legacy Google sign-in intent and reports the outcome to [GoogleLegacySignInCoordinator].
 */
class GoogleSignInTrampolineActivity : ComponentActivity() {
    /**
     * Coroutines run on the main thread; SupervisorJob keeps one failed child from cancelling the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set once a result has been passed to the coordinator, so onDestroy knows not to cancel the
     * request.
     */
    private var completed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestId = intent.getStringExtra(EXTRA_REQUEST_ID)
        val signInIntent =
            intent.getParcelableExtra<Intent>(EXTRA_SIGN_IN_INTENT)
        // Without both extras there is no request to report, so the activity closes at once.
        if (requestId.isNullOrBlank() || signInIntent == null) {
            TaskSdkLog.e(TAG, "trampoline missing extras, finish")
            finish()
            return
        }

        // This is registered on every onCreate, including after recreation, so a result delivered
        // to a recreated activity still reaches this callback.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode != Activity.RESULT_OK) {
                    // Any non-OK code, even one that carries failure details, is reported with
                    // canceled set to true.
                    completed = true
                    val detail = GoogleLegacySignInCoordinator.describeSignInFailure(result.data)
                    TaskSdkLog.w(TAG, "legacy sign-in not ok resultCode=${result.resultCode} $detail")
                    GoogleLegacySignInCoordinator.finish(
                        requestId,
                        SocialAccountBindingResult(
                            success = false,
                            canceled = true,
                            platform = GOOGLE_PLATFORM,
                            message = detail ?: "google sign-in canceled",
                        ),
                    )
                    finish()
                    return@registerForActivityResult
                }

                // Submitting the binding suspends, so it runs in a coroutine; any exception from
                // parsing or submission becomes a failed, non-canceled result.
                scope.launch {
                    val outcome =
                        runCatching {
                            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                            val account = task.getResult(ApiException::class.java)
                            GoogleLegacySignInCoordinator.submitFromGoogleSignInAccount(account)
                        }
                    val payload =
                        outcome.getOrElse { throwable ->
                            TaskSdkLog.e(TAG, "trampoline google sign-in failed", throwable)
                            SocialAccountBindingResult(
                                success = false,
                                platform = GOOGLE_PLATFORM,
                                message = throwable.message ?: "google sign-in failed",
                            )
                        }
                    // Set before finish() so the onDestroy that follows does not also cancel the
                    // request.
                    completed = true
                    GoogleLegacySignInCoordinator.finish(requestId, payload)
                    finish()
                }
            }

        // On recreation the sign-in screen is already running, and launching again would start a
        // second one.
        if (savedInstanceState == null) {
            launcher.launch(signInIntent)
        }
    }

    override fun onDestroy() {
        // A configuration change recreates the activity and keeps the request open; any other
        // destruction without a result cancels it.
        if (!completed && !isChangingConfigurations) {
            val requestId = intent.getStringExtra(EXTRA_REQUEST_ID)
            if (requestId != null) {
                GoogleLegacySignInCoordinator.cancel(requestId)
            }
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "GoogleSignInTrampoline"
        /**
         * The caller must set both of these extras when starting this activity.
         */
        const val EXTRA_REQUEST_ID = "extra_request_id"
        const val EXTRA_SIGN_IN_INTENT = "extra_sign_in_intent"
        const val GOOGLE_PLATFORM = "google"
    }
}
