/*
 * Describes a gift whose fields are all mutable and filled from JSON, ordered by an integer
 * orderId.
 */
package app.chat.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Gift(
    @SerializedName("_id")
    var _id: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("price")
    var price: Int,
    @SerializedName("imageUrl")
    var imageUrl: String?,
    @SerializedName("orderId")
    var orderId: Int
) : Serializable {
    /**
     * Read-only view of `_id`, so it reflects any later reassignment of `_id`.
     */
    val id: String? get() = _id
}
