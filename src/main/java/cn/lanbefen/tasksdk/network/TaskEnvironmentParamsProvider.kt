/*
 * Turns client id, package name, domain, device id, language and app version into the query, body
 * and header maps of CommonRequestParams. Required values are checked while the fields are
 * gathered, so a blank one throws before any map is built. The version is optional and is left out
 * of every map when unknown.
 */
package cn.lanbefen.tasksdk.network

import android.content.Context
import cn.lanbefen.tasksdk.api.TaskServiceConfig
import cn.lanbefen.tasksdk.taskcore.data.CommonRequestParams
import java.util.Locale

internal class TaskEnvironmentParamsProvider(
    private val appContext: Context?,
    private val serviceConfig: TaskServiceConfig
) {
    data class EnvironmentFields(
        val clientId: String,
        val packageName: String,
        val domain: String,
        val deviceId: String,
        val lang: String,
        val version: String?
    )

    /**
     * ifBlank maps a whitespace-only deviceId to null so it fails the same check; lang is the
     * default locale's language at call time, e.g. "zh".
     */
    fun createCommonParams(deviceId: String): CommonRequestParams = EnvironmentFields(
        clientId = requireConfigValue(serviceConfig.resolveClientId(), "clientId"),
        packageName = requireConfigValue(serviceConfig.resolvePackageName(), "packageName"),
        domain = requireConfigValue(serviceConfig.resolveDomain(), "domain"),
        deviceId = requireConfigValue(deviceId.ifBlank { null }, "deviceId"),
        lang = Locale.getDefault().language,
        version = resolveVersionName()?.takeIf { it.isNotBlank() }
    ).toCommonRequestParams()

    private fun EnvironmentFields.toCommonRequestParams(): CommonRequestParams = CommonRequestParams(
        queries = mutableMapOf<String, String>().apply {
            put("platform", "android")
            put("lang", lang)
            put("clientId", clientId)
            put("domain", domain)
            put("packageName", packageName)
        },
        body = mutableMapOf<String, String>().apply {
            put("clientId", clientId)
            put("device", deviceId)
            put("domain", domain)
            put("packageName", packageName)
            put("lang", lang)
            version?.let { put("version", it) }
        },
        headers = mutableMapOf<String, String>().apply {
            put("platform", "android")
            put("clientId", clientId)
            put("domain", domain)
            put("packageName", packageName)
            put("lang", lang)
            put("device", deviceId)
            version?.let { put("version", it) }
        }
    )

    private fun requireConfigValue(value: String?, fieldName: String): String {
        if (!value.isNullOrBlank()) return value
        throw IllegalStateException("$fieldName must not blank")
    }

    private fun resolveVersionName(): String? {
        val context = appContext ?: return null
        // Any failure reading package info, such as an unknown package, yields null instead of
        // throwing, as does a null context.
        return runCatching {
            context.packageManager
                .getPackageInfo(context.packageName, 0)
                .versionName
        }.getOrNull()
    }
}
