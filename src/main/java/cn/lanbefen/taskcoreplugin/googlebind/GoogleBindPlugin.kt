/*
 * Entry point that wraps a Google binding configuration in a SocialAccountBinder.
 */
package cn.lanbefen.taskcoreplugin.googlebind

import cn.lanbefen.tasksdk.api.SocialAccountBinder

object GoogleBindPlugin {
    fun createBinder(config: GoogleBindPluginConfig): SocialAccountBinder {
        return GoogleSocialAccountBinder(config = config)
    }
}
