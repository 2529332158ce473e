/*
 * Retrofit contract for the task backend, covering app info, quick login, member info, the task
 * list, starting a task, polling a task's log status, reporting completion and deducting coins.
 * Every call is a suspend function that returns a TaskApiResponse envelope, so callers must check
 * success() before they read data. The @JvmSuppressWildcards on map bodies keeps the Java
 * parameter type as Map<String, Object>, which Retrofit needs in order to pick a converter for the
 * body.
 */
package cn.lanbefen.tasksdk.taskcore.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TaskActionRemoteApiService {
    @GET("/v1/app/info")
    suspend fun getAppInfo(@Query("packageName") packageName: String): TaskApiResponse<TaskAppInfoDto>

    @POST("/passport/quick_login")
    suspend fun quickLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): TaskApiResponse<QuickLoginData>

    @GET("/member/me")
    suspend fun getMineInfo(): TaskApiResponse<TaskMineInfoDto>

    @GET("/v2/task/list")
    suspend fun getTaskList(@Query("formal") formal: Boolean): TaskApiResponse<List<TaskDto>>

    @GET("/v2/task/start")
    suspend fun startTask(@Query("taskUniqueId") taskUniqueId: String): TaskApiResponse<TaskStartDto>

    @GET("/v2/task/log_status")
    suspend fun getTaskStatus(@Query("taskNo") taskNo: String): TaskApiResponse<TaskStartResultDto>

    @POST("/v2/task/complete")
    suspend fun reportTaskComplete(@Body body: Map<String, @JvmSuppressWildcards Any>): TaskApiResponse<Any>

    @POST("/member/deduct_coins")
    suspend fun deductCoins(@Body body: DeductCoinsRequestDto): TaskApiResponse<String>
}
