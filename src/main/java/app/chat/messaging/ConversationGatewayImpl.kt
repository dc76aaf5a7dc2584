/*
 * Keeps stored conversations up to date from a queue of message and user events, and rebroadcasts
 * each saved conversation to subscribers. Construction starts three coroutines: two subscription
 * coroutines that are given this gateway, and one loop that drains eventChannel in order.
 * onMessage chooses or builds a conversation and sets its read state; publish saves it and then
 * offers the stored row on updates. The other methods call the stores without announcing anything.
 */
package app.chat.messaging

import app.chat.db.ChatDao
import app.chat.model2.Conversation
import app.chat.model2.InstantMessage
import app.data.repository.local.LocalProfileStore
import app.messaging.repository.ConversationRepository
import app.messaging.repository.GiftsDataSource
import app.social.model.Gender
import app.social.model.User
import app.users.UsersGateway
import d.a.a.z.conversation.ConversationGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Keeps the stored conversations in step with new messages and user updates, and announces each
 * changed conversation to observeConversations subscribers.
 */
class ConversationGatewayImpl : ConversationGateway, KoinComponent, CoroutineScope {

    /**
     * With SupervisorJob, a failure in one launched loop does not cancel the other two.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.IO

    val conversationRepository: GiftsDataSource by inject()
    val localDataSource: UsersGateway by inject()
    private val storage: ConversationRepository by inject()
    private val chatDao: ChatDao by inject()
    private val profileStore: LocalProfileStore by inject()

    /**
     * Unlimited capacity, so sending never suspends; the single loop in init handles the events
     * one at a time, in the order they were sent.
     */
    val eventChannel = Channel<ChannelMessageEvent>(Channel.UNLIMITED)
    /**
     * Each subscription from observeConversations receives only conversations published after it
     * opened.
     */
    private val updates = BroadcastChannel<Conversation>(Channel.BUFFERED)
    /**
     * setActiveConversationId writes this on the caller's thread, and onMessage reads it on an IO
     * thread.
     */
    @Volatile
    private var activeConversationId: String? = null

    private val profileId get() = profileStore.getProfile().id

    init {
        launch { SubscribeNewMessagesCoroutine(this@ConversationGatewayImpl)() }
        launch { SubscribeUserUpdatesCoroutine(this@ConversationGatewayImpl)() }
        launch {
            for (event in eventChannel) {
                when (event) {
                    is ChannelMessageEvent.MessageAdded -> onMessage(event.message)
                    is ChannelMessageEvent.MessageUpdated -> onMessage(event.message)
                    // A forgotten user (unmatch, block) is gone from the store: its conversation is being removed, not updated
                    is ChannelMessageEvent.UserUpdated -> event.user.id?.takeIf { localDataSource.getUser(it) != null }
                        ?.let { storage.getConversationByUserId(it) }?.let { publish(it.copy(user = event.user)) }
                    else -> Unit
                }
            }
        }
    }

    private suspend fun onMessage(message: InstantMessage) {
        // The message is dropped when it has no userId, or when it would start a new conversation
        // whose user is unknown locally.
        val userId = message.userId ?: return
        val conversation = storage.getConversationByUserId(userId)
            ?: Conversation(profileId, localDataSource.getUser(userId) ?: return, null, null, false, false, 0)
        // A message is read at once when it is the account's own or its conversation is open.
        val read = message.authorId == profileId || userId == activeConversationId
        // Example: account p1 has u2's conversation open. A message from u3 keeps u3's earlier
        // lastReadMessage, while a message written by p1, or one in u2's conversation, becomes the
        // last read message.
        publish(conversation.copy(lastMessage = message, lastReadMessage = if (read) message else conversation.lastReadMessage))
    }

    private suspend fun publish(conversation: Conversation) {
        storage.saveConversation(conversation)
        // Announces the row read back after saving, or the given copy if none is found; a
        // conversation whose user has no id is saved but not announced.
        updates.offer(storage.getConversationByUserId(conversation.user.id ?: return) ?: conversation)
    }

    override fun loadConversations(offset: Int, limit: Int) = storage.loadConversations(offset, limit)

    override fun searchConversations(offset: Int, limit: Int, gender: Gender) =
        storage.loadConversationsByGender(offset, limit, gender)

    override fun observeConversations(): ReceiveChannel<Conversation> = updates.openSubscription()

    override fun saveConversation(conversation: Conversation) = storage.storeConversation(conversation)

    // Room refuses the main thread, where the chat screen asks
    override fun findConversation(id: String): Conversation = runBlocking(Dispatchers.IO) { storage.getConversationByUserId(id)
        ?: Conversation(profileId, localDataSource.getUser(id) ?: User(id), null, null, false, false, 0) }

    override suspend fun fetchConversations(): List<Conversation> = kotlinx.coroutines.withContext(Dispatchers.IO) { storage.getAllConversations() }

    /**
     * The parameter shadows the property: it is the other user's id, while this.profileId is the
     * account's own. Returns null if that user is unknown.
     */
    override suspend fun createConversation(profileId: String): Conversation? =
        storage.getConversationByUserId(profileId) ?: localDataSource.getUser(profileId)
            ?.let { Conversation(this.profileId, it, null, null, false, false, 0) }
            ?.also { storage.saveConversation(it) }

    /**
     * Does nothing when no row matches the account and user id.
     */
    override fun deleteConversationById(id: String) {
        chatDao.find(profileId, id)?.let { chatDao.delete(it.conversation) }
    }

    override fun deleteConversation(conversation: Conversation) {
        deleteConversationById(conversation.user.id ?: return)
    }

    override fun setActiveConversationId(id: String) {
        activeConversationId = id
    }

    /**
     * Returns false for a user without an id.
     */
    override suspend fun hasConversation(user: User): Boolean =
        user.id?.let { storage.getConversationByUserId(it) } != null
}
