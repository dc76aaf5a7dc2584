/*
 * Gson-parsed tab with an integer id and optional name, Java-serializable.
 */
package app.model.queen

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QueenTab(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?
) : Serializable
