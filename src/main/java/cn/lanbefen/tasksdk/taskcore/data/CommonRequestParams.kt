package cn.lanbefen.tasksdk.taskcore.data

/**
 * 公共请求参数集合。
 *
 * headers 注入到请求 Header，queries 注入到 GET URL，body 合并到 POST 表单、Multipart 或 JSON。
 */
data class CommonRequestParams(
    val headers: Map<String, String>,
    val queries: Map<String, String>,
    val body: Map<String, String>
)
