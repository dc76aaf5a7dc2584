/*
 * Wraps a MatchSkipMessage under the JSON key match_skip_message for Gson serialization.
 */
package app.chat.model

import app.matching.model.MatchSkipMessage
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Skip(
    @SerializedName("match_skip_message") val matchSkipMessage: MatchSkipMessage
) : Serializable
