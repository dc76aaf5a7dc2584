/*
 * Room stores one Photo as Gson JSON, using a Gson instance that Koin injects.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.health.model.Photo
import app.ui.views.logErrorWithException
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhotoConverter : KoinComponent {
    /**
     * Koin resolves this on first use, so Koin must be started before Room calls either converter.
     */
    private val gson by inject<Gson>()

    @TypeConverter
    fun toJson3(photo: Photo?): String {
        return gson.toJson(photo)
    }

    @TypeConverter
    fun fromJson3(json: String): Photo? {
        // A parse failure is logged with the raw JSON and gives null rather than throwing.
        return try {
            gson.fromJson(json, Photo::class.java)
        } catch (e: Exception) {
            logErrorWithException("PhotoConverter", "toPhoto failed, json: $json", e)
            null
        }
    }
}
