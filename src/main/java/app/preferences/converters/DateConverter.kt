/*
 * Room stores a Date as epoch milliseconds. Null becomes 0 and reads back as Date(0), so null does
 * not survive the round trip.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toLong(value: Date?): Long {
        return value?.time ?: 0L
    }

    @TypeConverter
    fun toDate(value: Long?): Date {
        return Date(value ?: 0L)
    }
}
