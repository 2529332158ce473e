/*
 * Lists the origins of a MineInfo request, each with a snake_case string tag.
 */
package cn.lanbefen.tasksdk.session

enum class MineInfoRequestSource(val tag: String) {
    H5_BRIDGE("h5_bridge"),
    HOST_API("host_api"),
    TASK_LIST_REFRESH("task_list_refresh"),
    TASK_COMPLETE("task_complete"),
    SOCIAL_BIND("social_bind"),
    BALANCE_PRECHECK("balance_precheck"),
    BALANCE_AFTER_DEDUCT("balance_after_deduct")
}
