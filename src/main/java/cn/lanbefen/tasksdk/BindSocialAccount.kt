/*
 * Wraps the internal binding call so its outcome reaches an optional callback rather than being
 * thrown.
 */
package cn.lanbefen.tasksdk

import android.app.Activity

import cn.lanbefen.tasksdk.api.SocialAccountBindingResult
import cn.lanbefen.tasksdk.taskcore.domain.Task

/**
 * 绑定社交账号，结果通过回调返回。
 */
suspend fun bindSocialAccount(
    activity: Activity,
    task: Task,
    callback: ((Result<SocialAccountBindingResult>) -> Unit)?
) {
    // runCatching catches every Throwable, including CancellationException, so a cancelled bind is
    // reported as a failure.
    val result = runCatching { WebContainerSdk.bindSocialAccountInternal(activity, task) }
    callback?.invoke(result)
}
