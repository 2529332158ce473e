/*
 * Retrofit interface for arbitrary endpoints. @Url lets each call supply its own path, resolved
 * against the base URL, and the data is left as an unparsed JsonElement.
 */
package cn.lanbefen.tasksdk.network

import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface TaskGenericApiService {

    @GET
    suspend fun get(
        @Url path: String,
        @QueryMap query: Map<String, String>
    ): TaskApiResponse<JsonElement>

    @POST
    suspend fun post(
        @Url path: String,
        @Body body: Any
    ): TaskApiResponse<JsonElement>
}
