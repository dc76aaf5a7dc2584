/*
 * Drives the chat screen's view model to send a text from the logged-in user "a" to "b". It then
 * checks three results: the message lands in the messages table, it reaches the peer over RTM, and
 * a push goes to "b". The rig supplies the graph, the database and the queues, and the extra
 * module adds the two definitions that the argument-less view model needs.
 */
package app.chat.messages

import android.app.Application
import org.robolectric.annotation.Config
import app.chat.messaging.ChatRig
import app.messaging.repository.InstantMessageRepository
import org.robolectric.Shadows.shadowOf
import android.os.Looper

import app.chat.model.SignalWrapper
import app.chat.model2.MessageStatus
import app.messaging.repository.GiftsDataSource
import app.social.model.User
import d.a.a.z.message.interactors.SendInstantMessageInteractor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // this part runs on a graph of its own, without ChatApp's
class MessagesViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun textFromTheChatScreenIsStoredSendingThenSent() = runBlocking {
        val rig = ChatRig().apply { start(module {
            // Reuses the rig's GiftsDataSource singleton, so both types resolve to one repository
            // instance.
            single<InstantMessageRepository> { get<GiftsDataSource>() as InstantMessageRepository }
            single { SendInstantMessageInteractor(get()) }
        }) }
        val gson = rig.gson; val db = rig.db; val pushes = rig.pushes; val inbox = rig.inbox
        val messages = db.getSecondaryDao()
        rig.connect()

        val viewModel = MessagesViewModel()
        viewModel.selectedUser.value = User("b")
        viewModel.sendTextMessage("hello b")
        val statuses = mutableListOf<MessageStatus?>()
        withTimeout(10000) {
            // Idles the main looper so posted work runs, then records each change of the single
            // stored message's status. The loop ends once SENT is the latest status, or fails
            // after 10 s.
            while (statuses.lastOrNull() != MessageStatus.SENT) {
                shadowOf(Looper.getMainLooper()).idle()
                messages.listPage("a", "b", 10).singleOrNull()?.status?.let { if (statuses.lastOrNull() != it) statuses.add(it) }
                kotlinx.coroutines.delay(5)
            }
        }
        assertEquals("hello b", messages.listPage("a", "b", 10).single().message)
        assertEquals("b", pushes.poll(5, TimeUnit.SECONDS))
        assertEquals("messageSend", gson.fromJson(inbox.poll(5, TimeUnit.SECONDS), SignalWrapper::class.java).eventName)
        db.close()
    }
}
