package cn.lanbefen.tasksdk.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * WebView 页面启动参数
 */
@Parcelize
data class WebPageRequest(
    val taskId: String? = null,
    val taskType: String? = null,
    val source: String? = null,
    val url: String? = null,
    val tabId: Int? = null,
    val action: String? = null,
) : Parcelable
