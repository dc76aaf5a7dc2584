/*
 * Serializable wrapper that Gson fills from the matched_user_event key of a signal payload.
 */
package app.chat.model

import app.matching.model.MatchedUserEvent
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MatchedUserEventSignal(
    @SerializedName("matched_user_event")
    val matchedUserEvent: MatchedUserEvent,
) : Serializable
