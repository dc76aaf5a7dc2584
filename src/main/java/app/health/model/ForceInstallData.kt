/*
 * Gson model whose url property is filled from the JSON key "message".
 */
package app.health.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ForceInstallData(
    @SerializedName("message")
    val url: String?
): Serializable
