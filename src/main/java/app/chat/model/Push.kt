/*
 * Push envelope that keeps data as an unparsed JsonElement, so it can be decoded into a payload
 * class once pushType is known.
 */
package app.chat.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Push(
    @SerializedName("pushType")
    val type: PushType,

    @SerializedName("data")
    val data: JsonElement,

    ) : Serializable
