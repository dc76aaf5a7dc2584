package app.health.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Photo(
    /**
     * The id of the photo.
     */
    @SerializedName("id")
    val id: String?,
    /**
     * A uri to the photo image.
     */
    @SerializedName("picture")
    val picture: String?,
    /**
     * A uri to the cropped photo image.
     */
    @SerializedName("pictureCropped")
    val pictureCropped: String?
) : Serializable {
    // Callers read the full picture as url/previewUrl and the cropped one as thumbnailUrl.
    val url get() = picture
    val previewUrl get() = picture
    val thumbnailUrl get() = pictureCropped

    /**
     * Hashes only picture. Equals still compares all three fields, so equal photos hash alike.
     */
    override fun hashCode(): Int {
        return picture?.hashCode() ?: 0
    }
}
