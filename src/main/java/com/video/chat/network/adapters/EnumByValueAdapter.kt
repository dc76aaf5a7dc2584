/*
 * Converts an enum that carries a string value to and from JSON by that value rather than by
 * constant name. Reading builds a map from value to constant on first use and keeps it for later
 * calls.
 */
package com.video.chat.network.adapters

import app.network.util.StringValue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EnumByValueAdapter<T> : JsonDeserializer<T>, JsonSerializer<T> where T : Enum<T>, T : StringValue {

    private var valueMap: Map<String, T>? = null

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        // The map is built from the constants of the requested enum class; if two constants share
        // a value, the last one wins, and an unknown string yields null.
        val map = valueMap ?: (type as Class<T>).enumConstants
            .associateBy { it.value }
            .also { valueMap = it }
        return map[json.asString]
    }

    override fun serialize(src: T, type: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value)
    }

}
