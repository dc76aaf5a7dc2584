/*
 * Implements InstantMessageGateway by passing local storage calls to a GiftsDataSource and network
 * sends to a MessageRemoteRepository, all resolved lazily from Koin. sendMessage stores the
 * message, checks its text against stop words from the first config emission, reports matches and
 * may swap in an auto reply, then posts it. After a successful post, isMessageDelivered launches a
 * background push to the recipient through UserRemoteRepository. The count queries run on
 * Dispatchers.Default.
 */
package app.chat.messaging

import d.a.a.z.message.InstantMessageGateway
import d.a.a.z.message.MessageRemoteRepository
import app.chat.model2.ChatCategory
import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.chat.model.ChatMessage
import app.chat.model.Push
import app.chat.model.PushType
import app.messaging.repository.GiftsDataSource
import app.data.repository.local.LocalProfileStore
import app.ui.views.logDebug
import app.settings.AppConfigGateway
import app.users.UsersGateway
import app.social.model.User
import app.users.repository.UserRemoteRepository
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InstantMessagesGatewayImpl : InstantMessageGateway, KoinComponent {

    /**
     * Each dependency is looked up on first access, so its Koin definition only has to be
     * registered by the time a method first uses it.
     */
    private val messagingService by lazy { get<GiftsDataSource>() }
    private val messageSender by lazy { get<MessageRemoteRepository>() }
    private val pushClient by lazy { get<UserRemoteRepository>() }
    private val userRepository by lazy { get<UsersGateway>() }

    private val gson by lazy { get<Gson>() }
    private val chatConfig by lazy { get<LocalProfileStore>() }
    private val appSettings by lazy { get<AppConfigGateway>() }

    override fun observeInstantMessages(): ReceiveChannel<MessageEvent> = messagingService.observeChanges()

    override fun getMessagesSince(userId: String, from: Date, limit: Int): List<InstantMessage> = messagingService.listGifts(userId, from, limit)

    override fun hasPendingMessage(message: InstantMessage): Boolean {

        return messagingService.hasGift(message)
    }

    override suspend fun getLastMessageId(userId: String): String? {
            return messagingService.fetchNickname(userId)
    }
    override fun saveMessage(message: InstantMessage) : Boolean  {
        logDebug("InstantMessagesGatewayImpl", "addMessage: $message")

        return  messagingService.insertGift(message)
    }

    override fun updateMessageStatus(messageId: Long, status: MessageStatus) {
        messagingService.setGiftStatus(messageId, status)
    }


    override suspend fun sendMessage(message: InstantMessage): Boolean {
        messagingService.insertGift(message)
        // first() suspends until configUpdates emits; if that first value is null, the method
        // returns false, but the message was already inserted at the line above.
        val config = appSettings.configUpdates.first() ?: return false
        // Matches the whole message text, ignoring case: "Hello" matches the stop word "hello",
        // but "hello there" does not. An empty stop word list gives false.
        val hasStopWord: Boolean = config.getChatStopWordsOrDefault().any() { it.equals(message.message, ignoreCase = true) }

        var currentMessage = message


        // A message matching a stop word is reported and may be replaced by a random auto reply.
        if (hasStopWord) {
            // The report is made with the message before any auto reply replaces its text.
            messageSender.updateMessage(currentMessage, type = ChatCategory.CHAT)

            if (config.isChatStopWordsAutoReply()) {
                val autoReply =
                    config.getChatStopWordsAutoReplyOptionsOrDefault().random()
                // copy keeps every other field and changes only the text; the locally inserted
                // message keeps the original text.
                currentMessage = currentMessage.copy(message = autoReply)
            }
        }


        val postResult = messageSender.sendMessage(currentMessage)

        if (postResult) {
            // The Boolean result is ignored; the push runs in its own coroutine, so sendMessage
            // can return before it is sent.
            isMessageDelivered(currentMessage)
        }

        return postResult
    }


    override suspend fun getMessageCount(partnerId: String): Int {
        // withContext runs the count on the Default pool and resumes the caller with the result.
        return withContext(Dispatchers.Default) {
            messagingService.countGifts(partnerId)

        }
    }

    override suspend fun getUnreadCount(partnerId: String): Int {
        return withContext(Dispatchers.Default) {
            messagingService.countReceived(partnerId)
        }
    }


    override suspend fun sendGiftMessage(gift: Gift, type: ChatMode, user: User): Boolean {
        return messageSender.sendGiftMessage(gift, type, user)
    }

    override fun hasMessagesWith(user: User): Boolean {
        return messagingService.canSendGift(user)
    }

    override fun deleteMessagesFor(userId: String) {
        messagingService.deleteGift(userId)
    }

    override fun isMessageDelivered(message: InstantMessage): Boolean  {
        // This coroutine is not tied to the caller, so the true returned below says nothing about
        // whether the push was sent.
        GlobalScope.launch {
            // A message with no userId sends no push.
            val profileId = message.userId ?: return@launch
            val profile = userRepository.getUser(profileId)
            // If the user is not found or has no matchingTime, the current time is used.
            val userLastActive = profile?.matchingTime ?: Date()


            // The payload holds a copy of the message with the recipient as profileId and the
            // local profile id as authorId. It also holds the local profile turned into a request
            // with the likedByAll count and the last-active date, and Gson converts the whole
            // payload to a JSON tree.
            val push = Push(
                type = PushType.CHAT_MESSAGE,
                data = gson.toJsonTree(ChatMessage(
                    message.copy(
                        profileId = profileId,
                        authorId = chatConfig.getProfile().id,
                    ),
                    chatConfig.getProfile().toRequest(
                        userRepository.currentLikedByCount().likedByAll, userLastActive
                    )
                ))
            )

            logDebug("InstantMessagesGatewayImpl", "pushMessage: ${gson.toJson(push)}")
            pushClient.updateUser(profileId, push)
        }

        return true

    }

}
