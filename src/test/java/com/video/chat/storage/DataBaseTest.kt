/*
 * Builds a Room DataBase on the Robolectric application, with Koin holding only a Gson single, and
 * round-trips data through all three DAOs: a user through the cache DAO, two messages through the
 * secondary DAO, and a conversation through the primary DAO. The conversation lookup is checked
 * for its stored entity, its unread count and its place in the page list. tearDown stops Koin
 * after each test, because startKoin throws if a context is already running.
 */
package com.video.chat.storage

import android.app.Application
import org.robolectric.annotation.Config
import androidx.room.Room
import app.chat.model.ConversationEntity
import app.chat.model.InstantMessageEntity
import app.chat.model2.Emoji
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.profile.model.UserRole
import app.social.model.Gender
import app.social.model.UserEntity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // this part runs on a graph of its own, without ChatApp's
class DataBaseTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun storesAndReadsConversationMessagesAndUser() {
        // The photo converters take their Gson from Koin.
        com.elvishew.xlog.XLog.init(com.elvishew.xlog.LogLevel.ALL)
        startKoin { modules(module { single { Gson() } }) }
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DataBase::class.java, "mockingbird.db")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries() // Robolectric runs the test on the main looper thread
            .build()
        val user = UserEntity("me", "h1", "u1", "Anna", null, emptyList(), null, false, Gender.FEMALE,
            Date(1000), "DE", false, Date(2000), 3, false, UserRole.USER)
        val read = InstantMessageEntity(1, MessageType.TEXT, "u1", "u1", "me", "hi", "", "", 0, Date(3000),
            false, MessageStatus.READ, Emoji(0, 0, 0))
        val last = InstantMessageEntity(2, MessageType.TEXT, "u1", "u1", "me", "again", "", "", 0, Date(4000),
            false, MessageStatus.RECEIVED, Emoji(0, 0, 0))

        db.getCacheDao().insert(user)
        assertEquals(user, db.getCacheDao().findUser("me", "u1"))

        val messages = db.getSecondaryDao()
        // The first insert returns row id 1. Inserting last a second time returns -1, which Room
        // gives when an insert is ignored on conflict, so this passes only while that DAO ignores
        // duplicates.
        assertEquals(1L, messages.insert(read))
        messages.insert(last)
        assertEquals(-1L, messages.insert(last))
        // The expected order puts last (date 4000, id 2) before read (date 3000, id 1), so the
        // page comes newest first.
        assertEquals(listOf(last, read), messages.listPage("me", "u1", 10))
        assertEquals(2, messages.countAll("me", "u1", MessageType.TEXT))

        val conversations = db.getPrimaryDao()
        conversations.insert(ConversationEntity("u1", user, "me", last, read, false, true))
        val found = conversations.find("me", "u1")!!
        assertEquals(ConversationEntity("u1", user, "me", last, read, false, true), found.conversation)
        // Of the two stored messages, only last has a status other than READ, and the expected
        // unread count is 1.
        assertEquals(1, found.unreadMessageCount)
        assertEquals(listOf(found), conversations.listPage("me", 0, 10))
        db.close()
    }
}
