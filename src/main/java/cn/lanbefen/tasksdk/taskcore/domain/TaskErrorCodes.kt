/*
 * Collects the string codes used to label task failures as compile-time constants, so callers can
 * compare them with == or match them in when branches.
 */
package cn.lanbefen.tasksdk.taskcore.domain

/**
 * Each value equals its constant name, so a code seen in a log or message maps straight back to
 * its constant here.
 */
object TaskErrorCodes {

    const val WEB_PAGE_INIT_FAILED = "WEB_PAGE_INIT_FAILED"

    const val MISSING_INVITE_CODE = "MISSING_INVITE_CODE"

    const val SHARE_TARGET_UNAVAILABLE = "SHARE_TARGET_UNAVAILABLE"

    const val SOCIAL_BIND_FAILED = "SOCIAL_BIND_FAILED"

    const val SOCIAL_BIND_CANCELED = "SOCIAL_BIND_CANCELED"

    const val NOTIFICATION_DISABLED = "NOTIFICATION_DISABLED"

    const val HOST_NOT_HANDLED = "HOST_NOT_HANDLED"

    const val NO_EXECUTOR = "NO_EXECUTOR"

    const val REMOTE_START_FAILED = "REMOTE_START_FAILED"

    const val SDK_TASK_ENGINE_ERROR = "SDK_TASK_ENGINE_ERROR"

    const val MISSING_BINDER = "MISSING_BINDER"

    const val MISSING_ACTIVITY = "MISSING_ACTIVITY"

    const val MISSING_URL = "MISSING_URL"

    const val INVALID_URL = "INVALID_URL"
}
