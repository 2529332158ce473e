/*
 * Reports a binding outcome: success, cancel and already-bound flags, platform, message and
 * optional payload.
 */
package cn.lanbefen.tasksdk.api

data class SocialAccountBindingResult(
    val success: Boolean,
    val canceled: Boolean = false,
    val alreadyBound: Boolean = false,
    val platform: String? = null,
    val message: String? = null,
    val payload: SocialAccountBindingPayload? = null,
)
