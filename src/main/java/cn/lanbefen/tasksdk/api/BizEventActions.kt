package cn.lanbefen.tasksdk.api

/** 业务事件动作码常量，避免硬编码字符串 */
object BizEventActions {
    /** 显示状态变化 */
    const val DISPLAY_STATE_CHANGED = "displayStateChanged"

    /** 任务列表已刷新 */
    const val TASK_LIST_UPDATED = "taskListUpdated"

    /** 用户信息已刷新 */
    const val USER_INFO_UPDATED = "userInfoUpdated"
}
