/*
 * Pairs each Google sign-in request with the callback waiting for its outcome, and turns sign-in
 * results into binding results. A caller takes an ID from nextRequestId and registers its callback
 * with begin. The trampoline activity later calls finish or cancel with that same ID. The pending
 * map is shared across threads, and finish removes an entry before invoking it, so each registered
 * callback runs at most once.
 */
package cn.lanbefen.taskcoreplugin.googlebind

import android.content.Intent
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Coordinates Google legacy sign-in between [GoogleSignInTrampolineActivity] and the caller
 * waiting for the binding result.
 */
object GoogleLegacySignInCoordinator {
    /**
     * Callbacks keyed by request ID; an entry lives from begin until finish or cancel removes it.
     */
    private val pending = ConcurrentHashMap<String, (SocialAccountBindingResult) -> Unit>()
    private val requestSeq = AtomicInteger(0)

    /**
     * IDs count up from 1 for the life of the process, so concurrent requests get distinct keys.
     */
    fun nextRequestId(): String = "task_sdk_google_bind_${requestSeq.incrementAndGet()}"

    /**
     * A second begin with the same ID replaces the earlier callback, which then never runs.
     */
    fun begin(requestId: String, callback: (SocialAccountBindingResult) -> Unit) {
        pending[requestId] = callback
    }

    fun finish(requestId: String, result: SocialAccountBindingResult) {
        // Remove-then-invoke delivers at most one result per ID; an unknown or already finished ID
        // is ignored.
        pending.remove(requestId)?.invoke(result)
    }

    /**
     * Sends a canceled result; it has no effect if the request already finished.
     */
    fun cancel(requestId: String) {
        finish(
            requestId,
            SocialAccountBindingResult(
                success = false,
                canceled = true,
                platform = "google",
                message = "google sign-in canceled",
            ),
        )
    }

    /**
     * Describes why a sign-in result payload carries no account; null when no failure is found.
     */
    fun describeSignInFailure(data: Intent?): String? {
        // Missing result data is treated as a cancellation rather than an error.
        if (data == null) return "google sign-in canceled (no result data)"
        // getResult throws the ApiException carried by a failed task; runCatching keeps only that
        // error, so a successfully signed-in account yields null.
        val exception =
            runCatching {
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            }.exceptionOrNull()
        // For an ApiException, the status label follows the exception message in brackets, or
        // stands in for it when the message is null.
        return when (exception) {
            is ApiException -> {
                val code = exception.statusCode
                val label =
                    when (code) {
                        GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> "SIGN_IN_CANCELLED($code)"
                        CommonStatusCodes.NETWORK_ERROR -> "NETWORK_ERROR($code)"
                        CommonStatusCodes.DEVELOPER_ERROR -> "DEVELOPER_ERROR($code): check package+SHA1 in Firebase/Google Cloud"
                        else -> "ApiException($code)"
                    }
                "${exception.message ?: label} [$label]"
            }
            // No exception means the intent holds a signed-in account, so there is no failure to
            // describe.
            null -> null
            else -> exception.message ?: exception.javaClass.simpleName
        }
    }

    /**
     * Without an ID token nothing is sent to the server, and a failed, non-canceled result is
     * returned instead.
     */
    suspend fun submitFromGoogleSignInAccount(account: GoogleSignInAccount): SocialAccountBindingResult {
        val idToken =
            account.idToken ?: return SocialAccountBindingResult(
                success = false,
                platform = "google",
                message = "missing google id token",
            )
        // When the account has no email, its Google ID is sent in the email field.
        return WebContainerSdk.submitGoogleBinding(
            idToken = idToken,
            googleId = account.id,
            email = account.email ?: account.id,
            displayName = account.displayName,
            givenName = account.givenName,
            familyName = account.familyName,
            avatarUrl = account.photoUrl?.toString(),
        )
    }
}
