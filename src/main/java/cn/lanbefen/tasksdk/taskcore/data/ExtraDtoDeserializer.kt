/*
 * Turns the extra field into an ExtraDto whether the server sends an object or that same object
 * encoded inside a JSON string; any other shape becomes null.
 */
package cn.lanbefen.tasksdk.taskcore.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.lang.reflect.Type

/** Accepts the extra either as a JSON object or as a string holding JSON. */
class ExtraDtoDeserializer : JsonDeserializer<ExtraDto?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ExtraDto? {
        if (json == null || json.isJsonNull) return null
        if (json.isJsonObject) {
            return context.deserialize(json, ExtraDto::class.java)
        }
        // A quoted string such as {"url":"a"} is parsed first and then bound like an object, while
        // blank or whitespace-only text yields null instead of an error.
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            val jsonText = json.asString.trim()
            if (jsonText.isEmpty()) return null
            return try {
                context.deserialize(JsonParser.parseString(jsonText), ExtraDto::class.java)
            } catch (e: Exception) {
                // Parse or binding failures are rethrown with the trimmed text, so the bad payload
                // shows in the error.
                throw JsonParseException("invalid extra json string: $jsonText", e)
            }
        }
        return null
    }
}
