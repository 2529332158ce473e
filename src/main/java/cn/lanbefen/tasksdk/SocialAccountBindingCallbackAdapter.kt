/*
 * Lets Kotlin code pass a plain function where a SocialAccountBindingCallback is expected;
 * onResult calls it directly with the same result.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.SocialAccountBindingCallback
import cn.lanbefen.tasksdk.api.SocialAccountBindingResult

/** 把 Kotlin lambda 适配为 SocialAccountBindingCallback。 */
internal class SocialAccountBindingCallbackAdapter(
    private val callback: (SocialAccountBindingResult) -> Unit,
) : SocialAccountBindingCallback {
    override fun onResult(result: SocialAccountBindingResult) {
        callback(result)
    }
}
