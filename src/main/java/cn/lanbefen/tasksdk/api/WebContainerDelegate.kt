package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.bridge.TrackEventData
import cn.lanbefen.tasksdk.taskcore.domain.Task
import cn.lanbefen.tasksdk.taskcore.domain.TaskResult

/**
 * 宿主回调
 */
interface WebContainerDelegate {
    /**
     * 用户信息更新时回调。
     */
    fun onUserInfoUpdated(userInfo: TaskUserInfo) = Unit

    /**
     * 收到上报事件后回调（trackEvent）。
     */
    fun onTrackEvent(event: String, trackEventDat: TrackEventData) = Unit

    /**
     * 任务列表同步后回调。
     */
    fun onTaskListSynced(catalog: TaskCatalog) = Unit

    /**
     * 任务执行结果回调。
     */
    suspend fun onTaskResult(task: Task, result: TaskResult<Task>) = Unit

    /**
     * 社媒账号绑定结果回调。
     */
    fun onSocialAccountBindingResult(result: SocialAccountBindingResult) = Unit
}
