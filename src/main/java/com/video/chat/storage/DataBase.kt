package com.video.chat.storage

import app.chat.db.ChatDao
import app.chat.db.MessageDao
import app.chat.db.UserDao
import j2.x.g

/**
 * Declares the three DAO accessors; a concrete subclass implements each.
 */
abstract class DataBase : g() {
    abstract fun getPrimaryDao(): ChatDao

    abstract fun getSecondaryDao(): MessageDao

    abstract fun getCacheDao(): UserDao
}
