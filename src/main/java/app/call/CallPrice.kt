/*
 * Gson-mapped response holding only the price of a prospective call.
 */
package app.call

import com.google.gson.annotations.SerializedName

data class CallPrice(
    @SerializedName("price") val price: Int,
)
