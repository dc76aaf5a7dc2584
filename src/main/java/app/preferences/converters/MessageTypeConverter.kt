/*
 * The column holds the ordinal, so reordering MessageType constants changes how existing rows
 * decode. An out-of-range int reads as TEXT.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.chat.model2.MessageType

class MessageTypeConverter {
    @TypeConverter
    fun toInt(gender: MessageType): Int {
        return gender.ordinal
    }

    @TypeConverter
    fun fromInt(value: Int): MessageType {
        return MessageType.values().firstOrNull { it.ordinal == value } ?: MessageType.TEXT
    }
}
