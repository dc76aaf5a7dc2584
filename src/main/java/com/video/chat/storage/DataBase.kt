/*
 * Room database with tables for conversations, users and instant messages at schema version 1,
 * with no schema exported; Room generates the implementation of each abstract DAO getter.
 */
package com.video.chat.storage

import app.chat.db.ChatDao
import app.chat.db.MessageDao
import app.chat.db.UserDao
import app.chat.model.ConversationEntity
import app.chat.model.InstantMessageEntity
import app.social.model.UserEntity
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ConversationEntity::class, UserEntity::class, InstantMessageEntity::class], version = 1, exportSchema = false)
abstract class DataBase : RoomDatabase() {
    abstract fun getPrimaryDao(): ChatDao

    abstract fun getSecondaryDao(): MessageDao

    abstract fun getCacheDao(): UserDao
}
