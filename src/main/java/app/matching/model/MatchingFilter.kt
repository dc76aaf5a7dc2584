package app.matching.model

import com.google.gson.annotations.SerializedName

data class MatchingFilter(
    @SerializedName("gender") var gender: Gender = Gender.All
)
