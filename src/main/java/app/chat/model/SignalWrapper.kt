/*
 * Pairs a nullable event name with a raw Gson JSON payload for transport.
 */
package app.chat.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SignalWrapper(
    @SerializedName("eventName") val eventName: String?,
    @SerializedName("data") val data: JsonElement?
) : Serializable
