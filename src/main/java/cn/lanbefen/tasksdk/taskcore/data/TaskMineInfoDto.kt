package cn.lanbefen.tasksdk.taskcore.data

/**
 * `GET /member/me` data; coins arrive as text.
 */
data class TaskMineInfoDto(
    val avatar: String? = null,
    val name: String? = null,
    val coins: String? = null,
    val userId: String? = null,
    val membershipUuid: String? = null,
    val expiredTime: String? = null,
    val expired: Int = 0,
    val createTime: String? = null,
    val updateTime: String? = null,
    val uuid: String? = null,
    val bindings: List<String>? = null
)
