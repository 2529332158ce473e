/*
 * Normalizes the urls field so that callers see either a non-empty list of strings or null,
 * whatever shape the JSON takes.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** Accepts either an array of strings or a single string; empty results become null. */
class FlexibleStringListDeserializer : JsonDeserializer<List<String>?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<String>? {
        if (json == null || json.isJsonNull) return null
        if (json.isJsonArray) {
            // Non-string elements are dropped and the kept strings are not trimmed: ["a", 1, null,
            // "b"] gives [a, b], and [1, 2] gives null.
            return json.asJsonArray
                .mapNotNull { element ->
                    if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
                        element.asString
                    } else {
                        null
                    }
                }
                .takeIf { it.isNotEmpty() }
        }
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            // Unlike array elements, a lone string is trimmed, so " x " gives [x].
            val value = json.asString.trim()
            return if (value.isEmpty()) null else listOf(value)
        }
        return null
    }
}
