/*
 * Captures the JsonElement type so Gson can parse API responses into an untyped JSON tree.
 */
package cn.lanbefen.tasksdk

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

class TaskApiResponseType : TypeToken<JsonElement>()
