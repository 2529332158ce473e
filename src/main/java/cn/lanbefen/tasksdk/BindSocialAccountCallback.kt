/*
 * Turns a cancellable continuation into a result callback that resumes the waiting coroutine.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.SocialAccountBindingResult

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class BindSocialAccountCallback(
    private val continuation: CancellableContinuation<SocialAccountBindingResult>
) : (SocialAccountBindingResult) -> Unit {
    override fun invoke(bindResult: SocialAccountBindingResult) {
        // Skips resuming once the coroutine is cancelled or already resumed, because a second
        // resume would throw.
        if (continuation.isActive) {
            continuation.resume(bindResult)
        }
    }
}
