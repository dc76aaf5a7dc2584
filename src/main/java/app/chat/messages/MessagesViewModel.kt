/*
 * View model for one open chat. A single actor coroutine serializes paging of stored messages and
 * live message events into the private loaded list, and posts each new list to messages. The
 * screen feeds it LoadAction and ListenMessageAction and reads its LiveData. It also calls the
 * send, resend, delete and gift methods, which hand the work to injected interactors and helper
 * coroutine classes.
 */
package app.chat.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.call.CallRepository
import app.chat.model2.Conversation
import app.chat.model2.Gift
import app.chat.model2.GiftHistory
import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.messaging.repository.InstantMessageRepository
import app.social.model.User
import app.social.model.UserPresence
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.users.UsersGateway
import com.video.chat.users.interactors.BlockUserInteractor
import com.video.chat.users.interactors.RemoveUserDataInteractor
import com.video.chat.users.interactors.ReportUserInteractor
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.conversation.interactors.ConversationUserInteractor
import d.a.a.z.message.GiftsRepository
import d.a.a.z.message.InstantMessageGateway
import d.a.a.z.message.interactors.SendInstantMessageInteractor
import d.a.a.z.message.interactors.SendMessageGiftInteractor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.Date

/**
 * Chat screen state: the open conversation, its messages from Room, the partner's presence and
 * received gifts, and the send/report/unmatch/call actions the screen's helpers run.
 */
class MessagesViewModel : FlowViewModel() {
    val logTag = "MessagesViewModel"
    override fun getScreenName() = logTag
    override fun getScopeName() = "conversation"

    val usersGateway: UsersGateway by inject()
    val conversationGateway: ConversationGateway by inject()
    val chatRepository: InstantMessageGateway by inject()
    val userRepository: LocalProfileStore by inject()
    /**
     * A Lazy holder rather than a delegate, so code reads it as profileStore.value;
     * localFeatures() hands out the holder itself.
     */
    private val profileStore = inject<LocalProfileStore>()
    private val messageStore by inject<InstantMessageRepository>()
    private val giftsRepository by inject<GiftsRepository>()
    private val messageSender = inject<SendInstantMessageInteractor>()
    val chatAlerts = inject<ConversationUserInteractor>()
    val userSession = inject<ReportUserInteractor>()
    val messageFilter = inject<BlockUserInteractor>()
    val giftSender = inject<SendMessageGiftInteractor>()
    val chatHandler = inject<RemoveUserDataInteractor>()
    val callSession = inject<CallRepository>()

    /**
     * When true, a received message from a partner other than the selected one becomes a
     * giftEvents post.
     */
    var alertEnabled = false
    val currentChat = MutableLiveData<Conversation>()
    val selectedUser = MutableLiveData<User?>()
    val userRefreshEvents = MutableLiveData<User>()
    val userPresence = MutableLiveData<UserPresence?>()
    val networkState by lazy { profileStore.value.profileState.asLiveData() }
    val unreadCountEvents = SingleLiveEvent<Int>()
    val receivedGifts = MutableLiveData<List<GiftHistory>>()
    val giftEvents = SingleLiveEvent<User>()
    val navigationEvents = SingleLiveEvent<ViewModelEvent>()
    val giftFailedUser = MutableLiveData<User?>()
    val messages = MutableLiveData<List<InstantMessage>>()
    val loading = MutableLiveData<Boolean>()
    val videoCallStatus = MutableLiveData<Boolean>()
    val availableVideoCall = MutableLiveData<Boolean>()

    /**
     * Written only inside the actor, which runs one action at a time, so a load and a live event
     * never interleave their updates.
     */
    private var loaded = listOf<InstantMessage>()

    /** Loads older pages of the open chat and applies live message events, one at a time. */
    val actorChannel = viewModelScope.actor<ChatAction>(kotlinx.coroutines.Dispatchers.IO, capacity = Channel.UNLIMITED) {
        // Capacity is unlimited, so sending never suspends. Actions run in the order sent, on the
        // IO dispatcher, until viewModelScope is cancelled.
        for (action in channel) when (action) {
            is ChatAction.LoadAction -> {
                // A user without an id is skipped.
                val userId = action.user.userId ?: continue
                // Pages back from the oldest loaded message; with nothing loaded, the cursor is
                // now plus one second. E.g. if the first 50 end at time T, the next load asks from
                // T.
                val since = loaded.minByOrNull { it.getTime() }?.getTime() ?: Date(Date().time + 1000)
                loaded = loaded + chatRepository.getMessagesSince(userId, since, PAGE_SIZE)
                messages.postValue(loaded)
                // Gifts are fetched only while receivedGifts holds no value yet.
                if (receivedGifts.value == null) receivedGifts.postValue(giftsRepository.getGifts(action.user))
            }
            is ChatAction.ListenMessageAction -> {
                val message = action.event.message
                if (message.userId == selectedUser.value?.userId) {
                    // A new message goes to the top. One whose id is already loaded replaces the
                    // old copy instead of adding another.
                    loaded = listOf(message) + loaded.filter { it.id != message.id }
                    messages.postValue(loaded)
                } else if (alertEnabled && action.event is MessageEvent.ReceivedEvent) {
                    // The partner is looked up by id; if the gateway returns null, nothing is
                    // posted.
                    message.userId?.let { usersGateway.getUser(it) }?.let { giftEvents.postValue(it) }
                }
            }
        }
    }

    fun localFeatures() = profileStore

    /**
     * Both values are posted, so they change only once the main thread runs the posts.
     */
    fun saveUser(user: User) {
        selectedUser.postValue(user)
        userRefreshEvents.postValue(user)
    }

    fun sendTextMessage(text: String) {
        // Falls back to the current chat's partner and does nothing when neither is known. Since
        // saveUser posts, a call right after it may still see the previous user.
        val user = selectedUser.value ?: currentChat.value?.user ?: return
        val me = profileStore.value.getProfile().id
        viewModelScope.launch {
            // The current time in milliseconds is the first argument, and the message starts in
            // SENDING status.
            sendMessage(InstantMessage(Date().time, MessageType.TEXT, me, me, user.userId, text, status = MessageStatus.SENDING))
        }
    }

    /**
     * Runs the interactor through asyncWithDefaults and suspends until its result is ready, then
     * returns it.
     */
    suspend fun sendMessage(message: InstantMessage) =
        messageSender.value.asyncWithDefaults(SendInstantMessageInteractor.Params(message)).await()

    fun resendMessage(message: InstantMessage) {
        viewModelScope.launch { ResendMessageCoroutine(this@MessagesViewModel, message).run() }
    }

    fun deleteMessage(message: InstantMessage) {
        // The IO dispatcher keeps the Room delete off the main thread.
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { messageStore.deleteMessage(message) } // Room refuses the main thread
    }

    suspend fun sendGift(gift: Gift) = SendGiftCoroutine(viewModelScope, this, gift).run()

    /**
     * A message is incoming when its author id equals the partner id, matching MessageAdapter2,
     * where differing ids mark an own message. It reads whichever list the actor assigned last.
     */
    fun hasIncomingMessages() = loaded.any { it.authorId != null && it.authorId == it.userId }

    sealed class ChatAction {
        class LoadAction(val user: User) : ChatAction()
        class ListenMessageAction(val event: MessageEvent) : ChatAction()
    }

    /**
     * navigationEvents carries these as one-shot events.
     */
    sealed class ViewModelEvent {
        class ReportedEvent(val userName: String) : ViewModelEvent()
        class NeedMessageFirstEvent(val userName: String) : ViewModelEvent()
        object CoinsNotEnoughEvent : ViewModelEvent()
        object ChatAlertEvent : ViewModelEvent()
        class CoinShopEvent(val referrer: String) : ViewModelEvent()
        object PremiumShopEvent : ViewModelEvent()
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
