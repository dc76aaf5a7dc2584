/*
 * Room stores a photo list as a Gson JSON array, and a null list is written as an empty array.
 * Reading falls back to a single photo object for rows in the older shape.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.health.model.Photo
import app.ui.views.logDebug
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhotoListConverter : KoinComponent {
    private val gson by inject<Gson>()
    /**
     * The TypeToken keeps the List<Photo> element type, so Gson builds Photo objects.
     */
    private val listType = object : TypeToken<List<Photo>>() {}.type
    private val singleType = object : TypeToken<Photo>() {}.type

    @TypeConverter
    fun toJson2(photos: List<Photo>?): String {
        return gson.toJson(photos ?: emptyList<Photo>())
    }

    @TypeConverter
    fun fromJson2(json: String?): List<Photo> {
        logDebug("ListPhotoConverter", "toListPhoto json: "+json)
        return try {
            // A null column or the JSON text null yields an empty list.
            gson.fromJson(json, listType) ?: emptyList<Photo>()
        } catch (e: Exception) {
            // Older rows hold a single photo instead of a list
            e.printStackTrace()
            val newList = mutableListOf<Photo>()
            // This second parse is outside the try, so JSON that is neither shape throws from
            // here.
            val obj: Photo = gson.fromJson(json, singleType)
            newList.add(obj)
            newList
        }
    }
}
