/*
 * The column holds the ordinal, so MessageStatus order is part of the stored format. An unmatched
 * int reads as RECEIVED.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.chat.model2.MessageStatus

class StatusConverter {
    @TypeConverter
    fun toInt(status: MessageStatus): Int {
        return status.ordinal
    }

    @TypeConverter
    fun fromInt(value: Int): MessageStatus {
        return MessageStatus.values().firstOrNull { it.ordinal == value } ?: MessageStatus.RECEIVED
    }
}
