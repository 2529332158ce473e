/*
 * Implements TaskApiCaller over the authenticated generic service. That service leaves the
 * response data as a raw JsonElement, which is converted here with Gson into the caller's
 * requested type; code, msg and message are copied unchanged.
 */
package cn.lanbefen.tasksdk.network

import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class TaskApiCallerImpl(
    private val apiServiceFactory: TaskApiServiceFactory,
    private val gson: Gson = Gson()
) : TaskApiCaller {

    override suspend fun <R> get(
        path: String,
        query: Map<String, String>,
        responseType: Type
    ): TaskApiResponse<R> = apiServiceFactory.authenticatedGeneric()
        .get(path, query)
        .convert(responseType)

    override suspend fun <R> post(
        path: String,
        body: Any?,
        responseType: Type
    ): TaskApiResponse<R> = apiServiceFactory.authenticatedGeneric()
        .post(path, body ?: emptyMap<String, String>())
        .convert(responseType)

    private fun <R> TaskApiResponse<JsonElement>.convert(responseType: Type): TaskApiResponse<R> =
        TaskApiResponse(
            code = code,
            msg = msg,
            message = message,
            data = data?.let { gson.fromJson<R>(it, responseType) }
        )
}
