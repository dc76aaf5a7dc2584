/*
 * Page of liked-you entries and a paginationToken; a data class compares arrays by reference, so
 * equals, hashCode and toString here use array contents.
 */
package app.social.model

import com.google.gson.annotations.SerializedName
import java.util.Arrays

class LikedYouUsers(
    @SerializedName("likes") val likes: Array<LikedYou>?,
    @SerializedName("paginationToken")val paginationToken: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LikedYouUsers

        // Null likes match only null likes; two arrays match when they hold equal entries in the
        // same order.
        if (likes != null) {
            if (other.likes == null) return false
            if (!likes.contentEquals(other.likes)) return false
        } else if (other.likes != null) return false
        if (paginationToken != other.paginationToken) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode agrees with content equality; a null array or token hashes as 0.
        var result = likes?.contentHashCode() ?: 0
        result = 31 * result + (paginationToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LikedYouUsers(likes=${Arrays.toString(likes)}, paginationToken=$paginationToken)"
}
