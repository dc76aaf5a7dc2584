/*
 * A user report with reason, optional description and chat type; Gson writes reason by constant
 * name and chat type in lowercase.
 */
package app.social.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Report(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("reason")
    val reason: ReportReason,
    @SerializedName("description")
    var description: String?,
    @SerializedName("chatType")
    var chatType: ChatType
) : Serializable
