package cn.lanbefen.tasksdk.api

import android.content.Context
import cn.lanbefen.tasksdk.taskcore.domain.TaskExecutor

/**
 * SDK 初始化配置
 */
data class WebContainerConfig(
    val appContext: Context? = null,
    val delegate: WebContainerDelegate,
    val notificationPermissionDelegate: NotificationPermissionDelegate? = null,
    val socialAccountBinder: SocialAccountBinder? = null,
    val hostTaskHandlers: Set<HostTaskHandler> = emptySet(),
    val taskExecutors: Set<TaskExecutor<*>> = emptySet(),
    val taskServiceConfig: TaskServiceConfig = TaskServiceConfig(),
)
