/*
 * Room stores a UserRole as its value string. Any string that matches no constant reads back as
 * UserRole.USER.
 */
package app.preferences.converters

import androidx.room.TypeConverter
import app.profile.model.UserRole

class RoleConverter {
    @TypeConverter
    fun toStringValue(role: UserRole): String {
        return role.value
    }

    @TypeConverter
    fun fromStringValue(value: String): UserRole {
        return UserRole.values().firstOrNull { it.value == value } ?: UserRole.USER
    }
}
