/*
 * Settings for building a Google binder; account filtering is off by default.
 */
package cn.lanbefen.taskcoreplugin.googlebind

data class GoogleBindPluginConfig(
    val serverClientId: String,
    val filterByAuthorizedAccounts: Boolean = false,
)
