/*
 * Like totals read from the all, male and female fields, each zero by default.
 */
package app.social.model

import com.google.gson.annotations.SerializedName

data class LikedByTotal(
    @SerializedName("all") val likedByAll: Int = 0,
    @SerializedName("male") val likedByMale: Int = 0,
    @SerializedName("female") val likedByFemale: Int = 0
)
