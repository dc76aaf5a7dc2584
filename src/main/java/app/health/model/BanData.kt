package app.health.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Contains the ban information.
 */
data class BanData(
    /**
     * The timestamp when the ban started.
     */
    @SerializedName("banStart")
    val start: Date?,

    /**
     * The timestamp when the ban ends.
     */
    @SerializedName("banEnd")
    val end: Date?
)
: Serializable
