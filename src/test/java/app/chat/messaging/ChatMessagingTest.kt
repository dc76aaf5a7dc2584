/*
 * Sends a text from user "a" through the send interactor. It checks that the bare RTM peer "b"
 * receives it and that a push goes to "b". The peer then answers, and the test checks that the
 * reply reaches "a"'s conversation updates and the messages table. The rig provides the peer, the
 * inbox and pushes queues and the in-memory database; connect() must run after start() and before
 * any send.
 */
package app.chat.messaging

import android.app.Application
import org.robolectric.annotation.Config
import app.chat.model.ChatMessage
import app.chat.model.SignalWrapper
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.social.model.User
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway
import d.a.a.z.message.interactors.SendInstantMessageInteractor
import io.agora.rtm.ResultCallback
import io.agora.rtm.SendMessageOptions
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // this part runs on a graph of its own, without ChatApp's
class ChatMessagingTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun textGoesBothWaysOverRtm() = runBlocking {
        val rig = ChatRig().apply { start() }
        val gson = rig.gson; val db = rig.db; val pushes = rig.pushes; val inbox = rig.inbox; val peer = rig.peer
        val messages = db.getSecondaryDao()
        val conversations = org.koin.core.context.GlobalContext.get().get<ConversationGateway>()
        // Opened before the RTM login, so the channel is already listening when the reply arrives
        // below.
        val updates = conversations.observeConversations()
        rig.connect()

        // "a" sends a text to "b" through the chat's send path.
        val gateway = org.koin.core.context.GlobalContext.get().get<InstantMessageGateway>()
        val text = InstantMessage(1L, MessageType.TEXT, "a", "a", "b", "hello b", status = MessageStatus.SENDING)
        assertTrue(SendInstantMessageInteractor(gateway).doWork(SendInstantMessageInteractor.Params(text)))
        // The peer's inbox holds raw RTM text: a SignalWrapper whose data field carries the
        // ChatMessage JSON.
        val signal = gson.fromJson(inbox.poll(5, TimeUnit.SECONDS), SignalWrapper::class.java)
        assertEquals("messageSend", signal.eventName)
        val received = gson.fromJson(signal.data, ChatMessage::class.java)
        assertEquals("hello b" to "a", received.message!!.message to received.user!!.id)
        assertEquals("b", pushes.poll(5, TimeUnit.SECONDS))
        withTimeout(5000) { while (messages.listPage("a", "b", 10).singleOrNull()?.status != MessageStatus.SENT) kotlinx.coroutines.delay(20) }

        // "b" answers; "a" stores it in the conversation with "b".
        val reply = ChatMessage(InstantMessage(2L, MessageType.TEXT, "b", "b", "a", "hi a", status = MessageStatus.SENT), User("b"))
        // Wraps the reply in the same messageSend envelope the app sent, so "a" parses it as it
        // would a text from another app client.
        peer.sendMessageToPeer("a", peer.createMessage(gson.toJson(SignalWrapper("messageSend", gson.toJsonTree(reply)))),
            SendMessageOptions(), null as ResultCallback<Void>?)
        // Skips earlier updates, such as the one for the sent text, until the conversation's last
        // message is the reply with id 2.
        val conversation = withTimeout(5000) { var c = updates.receive(); while (c.lastMessage?.id != 2L) c = updates.receive(); c }
        assertEquals("b" to "hi a", conversation.user.id to conversation.lastMessage!!.message)
        val stored = messages.listPage("a", "b", 10).map { it.message to it.status }
        // The page is expected newest first. The reply is stored as RECEIVED even though it was
        // built with status SENT.
        assertEquals(listOf("hi a" to MessageStatus.RECEIVED, "hello b" to MessageStatus.SENT), stored)
        db.close()
    }
}
