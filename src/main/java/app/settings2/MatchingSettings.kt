/*
 * Matching preferences that Gson serializes under snake_case keys. Equality, hashing and toString
 * cover all four fields. The fields are var, so changing one after an instance is placed in a
 * hash-based collection changes its hash.
 */
package app.settings2

import app.matching.model.Gender
import app.matching.model.Region
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor. Gson can use it, and
 * JSON fields that are absent keep these defaults.
 */
class MatchingSettings(
    @SerializedName("blur_video")
    var blurVideo: Boolean = true,
    @SerializedName("matching_gender")
    var matchingGender: Gender = Gender.All,
    @SerializedName("matching_geo")
    var matchingGeo: Region = Region.Global,
    @SerializedName("beauty_effects")
    var beautyEffects: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchingSettings) return false
        return blurVideo == other.blurVideo
                && matchingGender == other.matchingGender
                && matchingGeo == other.matchingGeo
                && beautyEffects == other.beautyEffects
    }

    override fun hashCode(): Int {
        var result = if (blurVideo) 1 else 0
        result = 31 * result + matchingGender.hashCode()
        result = 31 * result + matchingGeo.hashCode()
        // The booleans add 1 or 0 after each multiply by 31. For example, false and true give
        // 31*x+1.
        result = 31 * result + if (beautyEffects) 1 else 0
        return result
    }

    override fun toString(): String {
        return "MatchingSettings(blurVideo=$blurVideo, matchingGender=$matchingGender, matchingGeo=$matchingGeo, beautyEffects=$beautyEffects)"
    }
}
