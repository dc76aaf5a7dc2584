/*
 * Serializable edit payload that Gson fills with the updated instant message from the message key.
 */
package app.chat.model

import app.chat.model2.InstantMessage
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessageEdited(
    @SerializedName("message")
    private var message: InstantMessage? = null,

) : Serializable
