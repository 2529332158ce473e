/*
 * Sends an arbitrary GET or POST through TaskApiCaller and parses the reply with the caller-given
 * responseType into a JsonElement. It keeps the full response in rawResponse. Its requestKey is
 * built from the method, the path, the query sorted by key and, for a POST with a body, that body
 * serialized by Gson.
 */
package cn.lanbefen.tasksdk.request.action

import cn.lanbefen.tasksdk.api.TaskApiCaller
import cn.lanbefen.tasksdk.taskcore.data.TaskApiResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class GenericTaskRequestAction(
  private val method: String,
  private val path: String,
  private val query: Map<String, String>,
  private val body: Any?,
  private val responseType: Type
) : TaskSdkApiAction<JsonElement>() {
  override val actionName: String = "GenericTaskRequestAction:$method:$path"

  /**
   * For example, GET /a with query {b=2, a=1} gives GenericTaskRequestAction:GET:/a?a=1&b=2,
   * whatever order the map iterates in.
   */
  override val requestKey: String = buildRequestKey(method, path, query) +
    if (method.uppercase() == "POST" && body != null) "#" + Gson().toJson(body) else ""

  var rawResponse: TaskApiResponse<JsonElement>? = null
    private set

  override suspend fun fetch(caller: TaskApiCaller): TaskApiResponse<JsonElement> {
    // Matches the method ignoring case. POST does not pass the query and sends an empty map for a
    // null body; any other method throws IllegalStateException.
    val response = when (method.uppercase()) {
      "GET" -> caller.get<JsonElement>(path, query = query, responseType = responseType)
      "POST" -> caller.post<JsonElement>(
        path = path,
        body = body ?: emptyMap<String, String>(),
        responseType = responseType
      )
      else -> error("unsupported request method: $method")
    }
    rawResponse = response
    return response
  }

  private companion object {
    /**
     * 通用原始请求的请求键：在 `method:path` 基础上拼上按 key 升序排列的查询参数，
     * 保证不同参数组合得到不同的键。
     */
    fun buildRequestKey(method: String, path: String, query: Map<String, String>): String =
      if (query.isEmpty()) {
        "GenericTaskRequestAction:$method:$path"
      } else {
        "GenericTaskRequestAction:$method:$path?" +
          query.entries.sortedBy { it.key }.joinToString("&") { "${it.key}=${it.value}" }
      }
  }
}
