package cn.lanbefen.tasksdk.taskcore.data

import cn.lanbefen.tasksdk.request.action.BaseResultAction

/**
 * 扣金币请求 Action。
 *
 * [requestKey] 由 value、source、sourceType 三个字段拼出。
 */
internal class DeductCoinsAction(
    private val api: TaskActionRemoteApiService,
    private val body: DeductCoinsRequestDto,
) : BaseResultAction<String>() {

    /**
     * This is declared before requestKey because requestKey's initializer reads it during
     * construction.
     */
    override val actionName: String = "DeductCoinsAction"

    // 使用 value + source + sourceType 三个维度拼出请求键。
    override val requestKey: String =
        "$actionName:value=${body.value}:source=${body.source}:type=${body.sourceType}"

    /**
     * Passes the body to the api unchanged. The key ignores description, so value 10, source null
     * and sourceType 2 give "DeductCoinsAction:value=10:source=null:type=2" whatever the
     * description is.
     */
    override suspend fun fetch(): TaskApiResponse<String> {
        return api.deductCoins(body)
    }
}
