package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.api.SocialAccountBindingResult

internal fun googleBindingBody(
    callback: ((Result<SocialAccountBindingResult>) -> Unit)?,
) {
    // Built-in Google binding is unsupported, so the callback always receives a failure.
    val result = runCatching {
        throw UnsupportedOperationException("built-in google binding is not available")
    }
    // The block always throws, so getOrNull is null and the finished hook never runs here.
    result.getOrNull()?.let { bindingResult ->
        WebContainerSdk.onSocialAccountBindingFinished(bindingResult)
    }
    callback?.invoke(result)
}
