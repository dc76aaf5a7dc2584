/*
 * Room stores a Gender as its value string. Any string that matches no constant reads back as
 * Gender.UNKNOWN instead of failing.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.social.model.Gender

class GenderConverter {
    @TypeConverter
    fun toStringValue(gender: Gender): String {
        return gender.value
    }

    @TypeConverter
    fun fromStringValue(value: String): Gender {
        return Gender.values().firstOrNull { it.value == value } ?: Gender.UNKNOWN
    }
}
