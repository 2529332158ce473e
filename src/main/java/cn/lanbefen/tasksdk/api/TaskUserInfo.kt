package cn.lanbefen.tasksdk.api

/**
 * 任务H5用户信息
 */
data class TaskUserInfo(
    val avatar: String? = null,
    val name: String? = null,
    val coins: Int = 0,
    val userId: String? = null,
    val membershipUuid: String? = null,
    val expiredTime: String? = null,
    val expired: Int = 0,
    val createTime: String? = null,
    val updateTime: String? = null,
    val uuid: String? = null,
    val bindings: List<String> = emptyList()
)
