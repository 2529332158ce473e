/*
 * Loads app info for appId from the task remote repository; any exception reaches the caller.
 */
package cn.lanbefen.tasksdk

import cn.lanbefen.tasksdk.taskcore.data.TaskAppInfoDto

suspend fun fetchAppInfoForInit(appId: String): TaskAppInfoDto =
    WebContainerSdk.requireTaskRemoteRepository().fetchAppInfo(appId)
