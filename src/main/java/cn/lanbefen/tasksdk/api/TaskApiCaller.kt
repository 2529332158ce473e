/*
 * Declares suspend GET and POST calls that return a TaskApiResponse typed by a reflective Type.
 */
package cn.lanbefen.tasksdk.api

import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse

import java.lang.reflect.Type

interface TaskApiCaller {
    /**
     * responseType follows the defaulted query, so callers that omit query must pass responseType
     * by name.
     */
    suspend fun <R> get(
        path: String,
        query: Map<String, String> = emptyMap(),
        responseType: Type,
    ): TaskApiResponse<R>

    suspend fun <R> post(
        path: String,
        body: Any?,
        responseType: Type,
    ): TaskApiResponse<R>
}
