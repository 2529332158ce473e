/*
 * Binds a Google account for the task SDK. startBinding launches a main-thread coroutine, and bind
 * checks Play services and the Credential Manager Play-services provider. It then routes to either
 * the Credential Manager flow or the legacy GoogleSignIn flow, which runs through a trampoline
 * activity. Both flows suspend with suspendCoroutine until a callback resumes them with a
 * SocialAccountBindingResult, and startBinding hands that result to the caller's callback. A
 * parsed Google ID token credential is submitted through WebContainerSdk, and that call's result
 * becomes the binding result. Each phase emits a GoogleBindTraceAction through trace, which both
 * logs it and posts it to ActionBus.
 */
package cn.lanbefen.taskcoreplugin.googlebind

import android.app.Activity
import android.content.Intent
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import cn.lanbefen.tasksdk.WebContainerSdk
import cn.lanbefen.tasksdk.api.SocialAccountBinder
import cn.lanbefen.tasksdk.api.SocialAccountBindingCallback
import cn.lanbefen.tasksdk.api.SocialAccountBindingRequest
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.api.TaskSdkLog
import cn.lanbefen.tasksdk.request.listener.ActionBus
import cn.lanbefen.tasksdk.taskcore.action.GoogleBindTraceAction
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class GoogleSocialAccountBinder(
    private val config: GoogleBindPluginConfig
) : SocialAccountBinder {

    /**
     * Runs on Dispatchers.Main, so callbacks and startActivity happen on the UI thread.
     * SupervisorJob keeps one failed binding from cancelling later launches in the same scope. The
     * handler only logs exceptions that escape a launch.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            TaskSdkLog.e(TAG, "google bind coroutine error", throwable)
        }
    )

    override fun startBinding(
        activity: Activity,
        request: SocialAccountBindingRequest,
        callback: SocialAccountBindingCallback
    ) {
        // Every call starts its own coroutine. The caller's callback is invoked exactly once, with
        // either bind's result or a failure built from the thrown exception.
        scope.launch {
            val result = runCatching {
                bind(activity)
            }.getOrElse { throwable ->
                trace(
                    phase = "bind_exception",
                    detail = throwable.message ?: "google binding failed",
                    uiActivity = activity.javaClass.simpleName,
                    success = false
                )
                // Only this fallback uses request.platform, defaulting to "google" when it is
                // null. Results built inside the flows always carry GOOGLE_PLATFORM.
                SocialAccountBindingResult(
                    success = false,
                    platform = request.platform ?: GOOGLE_PLATFORM,
                    message = toUserMessage(throwable)
                )
            }
            callback.onResult(result)
        }
    }

    /**
     * Probes availability with the application context, so the checks do not depend on the calling
     * activity. Only providerAvailable chooses the route; gmsStatus is traced and logged but never
     * blocks either path.
     */
    private suspend fun bind(activity: Activity): SocialAccountBindingResult {
        val appContext = activity.applicationContext
        val gmsStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext)
        val gmsStatusName = explainGmsStatus(gmsStatus)
        val credentialProvider = CredentialProviderPlayServicesImpl(appContext)
        val providerAvailable = credentialProvider.isAvailableOnDevice()
        val uiActivityName = activity.javaClass.simpleName

        // Only the last 12 characters of the server client id are traced. A 20-character id shows
        // its final 12, and an id shorter than 12 is shown whole.
        trace(
            phase = "bind_start",
            detail = "checkContext=application clientIdSuffix=${config.serverClientId.takeLast(12)}",
            uiActivity = uiActivityName,
            gmsStatus = gmsStatus,
            gmsStatusName = gmsStatusName,
            providerAvailable = providerAvailable
        )

        // A missing or outdated Play services install only produces a warning, and execution
        // continues to route selection.
        if (gmsStatus != ConnectionResult.SUCCESS) {
            TaskSdkLog.w(TAG, "gmsStatus=$gmsStatus ($gmsStatusName) — 当前安装包下 Google Play 服务不可用，将尝试降级 SignIn")
        }

        if (providerAvailable) {
            trace("route_credential_provider", "use CredentialProviderPlayServicesImpl", uiActivityName)
            return bindWithCredentialProvider(activity, credentialProvider)
        }

        trace("route_legacy_signin", "provider unavailable, fallback GoogleSignIn", uiActivityName)
        return bindWithLegacyGoogleSignIn(activity, gmsStatus, gmsStatusName)
    }

    private suspend fun bindWithCredentialProvider(
        activity: Activity,
        credentialProvider: CredentialProviderPlayServicesImpl
    ): SocialAccountBindingResult {
        // Auto-select is disabled, so the user always picks an account. Whether only previously
        // authorized accounts are offered comes from the plugin config.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(config.filterByAuthorizedAccounts)
            .setAutoSelectEnabled(false)
            .setServerClientId(config.serverClientId)
            .build()
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // The coroutine stays suspended until the provider calls onResult or onError. Each branch
        // resumes exactly once, because a second resume on the same continuation throws.
        return suspendCoroutine { continuation ->
            credentialProvider.onGetCredential(
                activity,
                request,
                null,
                activity.mainExecutor,
                object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                    override fun onResult(result: GetCredentialResponse) {
                        // Parsing suspends while the Google binding is submitted, so it runs in a
                        // new coroutine on the scope rather than in the provider callback. The
                        // continuation is resumed from inside that coroutine.
                        scope.launch {
                            val outcome = runCatching {
                                parseCredential(result)
                            }.getOrElse { throwable ->
                                TaskSdkLog.e(TAG, "parseCredential failed", throwable)
                                trace(
                                    phase = "credential_parse_failed",
                                    detail = throwable.message ?: "parse credential failed",
                                    uiActivity = activity.javaClass.simpleName,
                                    success = false
                                )
                                SocialAccountBindingResult(
                                    success = false,
                                    platform = GOOGLE_PLATFORM,
                                    message = toUserMessage(throwable)
                                )
                            }
                            // This trace fires after parsing whether it succeeded or not, so
                            // "credential_ok" means the provider returned a credential; the
                            // success flag reflects the parse-and-submit outcome.
                            trace(
                                phase = "credential_ok",
                                detail = "onGetCredential success",
                                uiActivity = activity.javaClass.simpleName,
                                success = outcome.success
                            )
                            continuation.resume(outcome)
                        }
                    }

                    // Provider errors, including a user cancel or no matching account, become a
                    // failed result instead of an exception.
                    override fun onError(error: GetCredentialException) {
                        TaskSdkLog.e(TAG, "onGetCredential error type=${error.type} msg=${error.message}", error)
                        trace(
                            phase = "credential_error",
                            detail = "type=${error.type} msg=${error.message}",
                            uiActivity = activity.javaClass.simpleName,
                            success = false
                        )
                        // error has static type GetCredentialException, so Kotlin selects the more
                        // specific toUserMessage overload here, not the Throwable one.
                        continuation.resume(
                            SocialAccountBindingResult(
                                success = false,
                                platform = GOOGLE_PLATFORM,
                                message = toUserMessage(error)
                            )
                        )
                    }
                }
            )
        }
    }

    private suspend fun bindWithLegacyGoogleSignIn(
        activity: Activity,
        gmsStatus: Int,
        gmsStatusName: String
    ): SocialAccountBindingResult {
        // The legacy route is attempted even when Play services reported a non-success status; the
        // status is carried into the trace for diagnosis.
        if (gmsStatus != ConnectionResult.SUCCESS) {
            TaskSdkLog.w(
                TAG,
                "legacy sign-in launch despite gmsStatus=$gmsStatus ($gmsStatusName)"
            )
        }
        trace(
            phase = "legacy_launch",
            detail = "start GoogleSignIn via trampoline",
            uiActivity = activity.javaClass.simpleName,
            gmsStatus = gmsStatus,
            gmsStatusName = gmsStatusName
        )

        // The server client id is requested as the ID token audience, and email is requested
        // alongside the default sign-in scopes.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(config.serverClientId)
            .requestEmail()
            .build()
        val client = GoogleSignIn.getClient(activity, gso)
        val signInIntent = client.signInIntent

        // The result handler is registered under a fresh request id before the trampoline is
        // started. The same id goes into the intent so the reported result can be matched to this
        // suspended call.
        return suspendCoroutine { continuation ->
            val requestId = GoogleLegacySignInCoordinator.nextRequestId()
            GoogleLegacySignInCoordinator.begin(requestId) { result ->
                if (result.canceled) {
                    trace(
                        phase = "legacy_canceled",
                        detail = result.message ?: "canceled",
                        uiActivity = activity.javaClass.simpleName,
                        success = false
                    )
                } else if (result.success) {
                    trace(
                        phase = "legacy_ok",
                        detail = "idToken received",
                        uiActivity = activity.javaClass.simpleName,
                        success = true
                    )
                } else {
                    trace(
                        phase = "legacy_failed",
                        detail = result.message ?: "google sign-in failed",
                        uiActivity = activity.javaClass.simpleName,
                        gmsStatus = gmsStatus,
                        gmsStatusName = gmsStatusName,
                        success = false
                    )
                }
                continuation.resume(result)
            }
            // The trampoline activity launches the sign-in intent and reports back via the coordinator.
            activity.startActivity(
                Intent(activity, GoogleSignInTrampolineActivity::class.java).apply {
                    putExtra("extra_request_id", requestId)
                    putExtra("extra_sign_in_intent", signInIntent)
                }
            )
        }
    }

    private suspend fun parseCredential(result: GetCredentialResponse): SocialAccountBindingResult {
        // A credential that is not a CustomCredential of the Google ID token type returns a
        // failure instead of throwing.
        val credential = result.credential
        if (credential !is CustomCredential ||
            credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) {
            return SocialAccountBindingResult(
                success = false,
                platform = GOOGLE_PLATFORM,
                message = "missing google credential"
            )
        }

        // The return inside getOrElse exits parseCredential directly, so a parsing exception
        // yields a failed result and the submission is skipped.
        val googleCredential = runCatching {
            GoogleIdTokenCredential.createFrom(credential.data)
        }.getOrElse { throwable ->
            return SocialAccountBindingResult(
                success = false,
                platform = GOOGLE_PLATFORM,
                message = toUserMessage(throwable)
            )
        }
        // The returned SocialAccountBindingResult is whatever the SDK submission produces; no
        // extra check is applied here.
        return WebContainerSdk.submitGoogleBinding(
            idToken = googleCredential.idToken,
            googleId = googleCredential.id,
            email = googleCredential.id,
            displayName = googleCredential.displayName,
            givenName = googleCredential.givenName,
            familyName = googleCredential.familyName,
            avatarUrl = googleCredential.profilePictureUri?.toString()
        )
    }

    /**
     * Every field besides phase and detail is optional and stays null when the caller omits it.
     * The same action is written to the debug log and posted to ActionBus.
     */
    private fun trace(
        phase: String,
        detail: String,
        uiActivity: String? = null,
        gmsStatus: Int? = null,
        gmsStatusName: String? = null,
        providerAvailable: Boolean? = null,
        success: Boolean? = null
    ) {
        val action = GoogleBindTraceAction(
            phase = phase,
            detail = detail,
            uiActivity = uiActivity,
            gmsStatus = gmsStatus,
            gmsStatusName = gmsStatusName,
            providerAvailable = providerAvailable,
            success = success
        )
        TaskSdkLog.d(TAG, action.toLogLine())
        ActionBus.notifyEnd(action)
    }

    /**
     * Maps the Play services availability code to a readable name. For example,
     * ConnectionResult.SERVICE_MISSING becomes "SERVICE_MISSING", and any code not listed becomes
     * "UNKNOWN".
     */
    private fun explainGmsStatus(code: Int): String = when (code) {
        ConnectionResult.SUCCESS -> "SUCCESS"
        ConnectionResult.SERVICE_MISSING -> "SERVICE_MISSING"
        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "SERVICE_VERSION_UPDATE_REQUIRED"
        ConnectionResult.SERVICE_DISABLED -> "SERVICE_DISABLED"
        ConnectionResult.SERVICE_INVALID -> "SERVICE_INVALID"
        else -> "UNKNOWN"
    }

    /**
     * Used wherever the static type is Throwable. A NoCredentialException always maps to the fixed
     * "missing google credential" text, even if it carries a message. Other listed types use their
     * own message, falling back to a type-specific default when it is null.
     */
    private fun toUserMessage(throwable: Throwable): String = when (throwable) {
        is NoCredentialException -> "missing google credential"
        is GoogleIdTokenParsingException -> throwable.message ?: "google token parsing failed"
        is GetCredentialException -> throwable.message ?: "google credential request failed"
        else -> throwable.message ?: "google binding failed"
    }

    /**
     * Chosen at compile time only when the argument's static type is GetCredentialException.
     * Unlike the Throwable overload, it applies no special text to NoCredentialException.
     */
    private fun toUserMessage(error: GetCredentialException): String =
        error.message ?: "google credential request failed"

    private companion object {
        /**
         * Tag for every TaskSdkLog call in this class.
         */
        const val TAG = "GoogleBindPlugin"
        /**
         * Platform value used on every result built in this class, except startBinding's fallback
         * when the request supplies its own platform.
         */
        const val GOOGLE_PLATFORM = "google"
    }
}
