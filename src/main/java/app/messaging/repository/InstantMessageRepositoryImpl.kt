/*
 * Stores chat messages in a local MessageDao and publishes changes as MessageEvent values to any
 * number of subscribers. Incoming signaling messages and calls from outside are turned into
 * ChatEvent commands and sent to a single actor coroutine. That actor handles them one at a time,
 * so the check-then-insert and read-modify-update steps on the cache never interleave. Read
 * methods query the DAO directly on the caller's thread, while writes finish later on the actor.
 * Each successful write is broadcast through eventChannel, which callers reach through getEvents.
 */
package app.messaging.repository

import app.chat.db.MessageDao
import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.chat.model2.TranslateRequest
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.messaging.agora.SignalingClient
import app.network2.RetrofitRunner
import app.social.model.User
import app.ui.views.logDebug
import app.ui.views.logError
import app.ui.views.toChatMessageEntity
import app.users.UsersGateway
import com.video.chat.remote.api.SettingsApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Date
import kotlin.LazyThreadSafetyMode


class InstantMessageRepositoryImpl : InstantMessageRepository, GiftsDataSource, KoinComponent {

    private val cache: MessageDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val account: LocalProfileStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Buffers up to 10 events per subscriber; offer returns false instead of suspending when the
     * buffer is full, so events can be lost for a slow subscriber, and events sent while nobody is
     * subscribed are not kept.
     */
    private val eventChannel = BroadcastChannel<MessageEvent>(10)

    /**
     * The unlimited capacity means offer from the public methods never blocks or fails while the
     * actor is open, so callers get no feedback on whether the command later succeeds.
     */
    private val commandChannel = GlobalScope.actor<ChatEvent>(
        capacity = Channel.UNLIMITED
    ) {

        for (event in channel) {

            if (event is ChatEvent.AddMessage) {
                logDebug("InstantMessageRepositoryImpl", "AddMessage: ${event.message} ")
                // A message without a sender id is dropped silently, and an id of null becomes -1
                // for the duplicate check below.
                val senderId = event.message.userId ?: continue
                val lastId = event.message.id ?: -1

                // If listAfter returns any row for this message id, the message counts as already
                // stored, which keeps a redelivered signaling message from being inserted twice.
                val exist = cache.listAfter(currentUserId, lastId).isNotEmpty()
                if (exist) {
                    logDebug("InstantMessageRepositoryImpl", "AddMessage: message already added ${event.message}")
                    continue
                }

                val user = userApi.value.getUser(senderId)

                // Translation is requested only for other users' non-blank text, and only when the
                // setting is on; in every other case the stored translation is an empty string.
                val translation =
                    if (user?.userId != currentUserId
                        && !event.message.message.isNullOrBlank()
                        && settings.value.isTranslateEnabled())
                        translate(event.message.message)
                    else
                        ""

                // createdAt is replaced with the local receive time, so ordering by date follows
                // arrival here, not any time carried in the incoming message.
                val message = event.message.copy(
                    _translatedMessage = translation,
                    createdAt = Date()
                )

                // This check comes after the translation call, so a blocked or unknown sender can
                // still cost one translate request before being discarded.
                if (user == null || user.blocked) {
                    logError("InstantMessageRepositoryImpl", "AddMessage failed: User null or blocked. user: $user")
                    continue
                }

                message.toChatMessageEntity(currentUserId)?.let {

                    // An insert result of -1 is treated as a failure; only a real row id leads to
                    // a SentEvent.
                    if (cache.insert(it) != -1L) {
                        logDebug("InstantMessageRepositoryImpl", "AddMessage success, MessageEvent.Added  $it")
                        eventChannel.offer(MessageEvent.SentEvent(message))
                    } else {
                        logError("InstantMessageRepositoryImpl", "AddMessage failed: cant insert message $it")

                    }
                }

            } else if (event is ChatEvent.UpdateStatus) {

                // Only the first row that listAfter returns for this id is changed; if there is
                // none, the command is ignored.
                val message = cache
                    .listAfter(currentUserId, event.messageId)
                    .map { it.toMessage() }
                    .firstOrNull()
                    ?: continue

                val updated = message.copy(
                    status = event.status
                )

                updated.toChatMessageEntity(currentUserId)?.let {
                    cache.update(it)
                    eventChannel.offer(MessageEvent.ReadEvent(updated))
                }
            } else if (event is ChatEvent.ConsumeEmoji) {

                // Clears the emoji's remaining amount on the first row listAfter returns for id 0,
                // then saves it and broadcasts it as a ReadEvent.
                val message = cache
                    .listAfter(currentUserId, 0)
                    .map { it.toMessage() }
                    .firstOrNull()
                    ?: continue

                val updated = message.copy(
                    emoji = message.emoji.copy(
                        amountAvailable = 0
                    )
                )

                updated.toChatMessageEntity(currentUserId)?.let {
                    cache.update(it)
                    eventChannel.offer(MessageEvent.ReadEvent(updated))
                }
            }
        }
    }

    /**
     * Each dependency is resolved from Koin the first time it is used, not when the repository is
     * built, and the SYNCHRONIZED mode makes that single resolution thread-safe.
     */
    private val storeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SignalingClient>() }
    private val userApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<UsersGateway>() }
    private val translateApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SettingsApi>() }
    private val translateNetClientLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<RetrofitRunner>() }
    private val settingsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AppDataStore>() }

    /**
     * The device language is read once at construction; a locale change later does not affect the
     * translation target.
     */
    private val language = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        android.content.res.Resources.getSystem().configuration.locales[0].language
    } else {
        // noinspection deprecation
        android.content.res.Resources.getSystem().configuration.locale.language
    }

    private val userApi: Lazy<UsersGateway>
        get() = userApiLazy

    private val translateApi: Lazy<SettingsApi>
        get() = translateApiLazy

    private val translateNetClient: Lazy<RetrofitRunner>
        get() = translateNetClientLazy

    private val settings: Lazy<AppDataStore>
        get() = settingsLazy

    private val store: Lazy<SignalingClient>
        get() = storeLazy

    /**
     * Re-read on every access, so commands always use whichever account is signed in when they
     * run.
     */
    private val currentUserId
        get() = account.auth.userId


    init {
        logDebug("InstantMessageRepositoryImpl", "init $this")
        // Runs for as long as the process lives and sends every item from the signaling client's
        // connectionState stream through addMessage, so it goes through the same duplicate and
        // block checks.
        GlobalScope.launch {
            store.value
                .connectionState()
                .consumeEach {
                    logDebug("InstantMessageRepositoryImpl", "subscribeToReceivedMessage: received $it")
                    addMessage(it)
                }
        }
    }

    override fun getEvents(): ReceiveChannel<MessageEvent> {
        // Each call opens a new subscription that receives only events sent after it opens, and
        // the caller must cancel it to stop receiving.
        return eventChannel.openSubscription()
    }

    override fun loadMessages(userId: String, from: Date, amount: Int): List<InstantMessage> {

        return cache.listSince(
            currentUserId,
            userId,
            from,
            amount
        )
            .map { it.toMessage() }
    }


    override fun markRemoteUserMessagesRead(userId: String) {

        logDebug("InstantMessageRepositoryImpl", "remoteUserReadMessages userId $userId")

        // Queues one READ status update for each row that listPage returns; the updates are
        // applied later by the actor.
        cache.listPage(currentUserId, userId, 2)
            .forEach {
                logDebug("InstantMessageRepositoryImpl", "remoteUserReadMessages message: ${it.message}")
                commandChannel.offer(ChatEvent.UpdateStatus(it.messageId, MessageStatus.READ))
            }
    }

    override suspend fun translate(text: String): String {
        return translateNetClient.value
            .executeRequest(
                translateApi.value
                    .translate(
                        token = account.auth.token(),
                        body = TranslateRequest(
                            targetLanguage = language,
                            content = text
                        )
                    )
            )
            .data
            ?.let {
                // Returns an empty string when the detected language already matches the device
                // language or the response has no data, and callers treat that as "no
                // translation".
                if (language == it.detectedLanguage) "" else it.translatedText
            } ?: ""
    }

    /**
     * Returns true even when no entity could be built and nothing was deleted; on deletion it
     * broadcasts a ReceivedEvent.
     */
    override fun deleteMessage(message: InstantMessage): Boolean {
        message.toChatMessageEntity(currentUserId)?.let {
            cache.delete(it)
            eventChannel.offer(MessageEvent.ReceivedEvent(message))
        }
        return true
    }

    override fun updateMessageStatus(messageId: Long, status: MessageStatus) {
        commandChannel.offer(ChatEvent.UpdateStatus(messageId, status))
    }

    override fun addMessage(message: InstantMessage): Boolean {
        logDebug("InstantMessageRepositoryImpl", "addMessage: $message")
        // The message is only queued here, so a true result does not mean it was stored, since the
        // actor may still drop it as a duplicate, blocked or failed insert.
        commandChannel.offer(ChatEvent.AddMessage(message))
        return true
    }

    override fun deleteConversation(user: User): Boolean {
        // Returns false only when the peer has no id; otherwise the whole conversation between the
        // current user and that peer is deleted.
        val userId = user.userId ?: return false
        cache.deleteAll(currentUserId, userId)
        return true
    }

    override fun getSentCount(userId: String): Int {
        return cache.countByType(currentUserId, userId, MessageType.TEXT)
    }

    override fun getReceivedCount(userId: String): Int {
        return cache.countAll(currentUserId, userId, MessageType.TEXT)
    }

    // GiftsDataSource: the same store under the names InstantMessagesGatewayImpl calls.
    override fun countGifts(userId: String) = getSentCount(userId)
    override fun listGifts(userId: String, before: Date, count: Int) = loadMessages(userId, before, count)
    override fun canSendGift(peer: User) = deleteConversation(peer)
    override fun countReceived(userId: String) = getReceivedCount(userId)
    /**
     * hasGift and insertGift both queue the message for insertion and return true.
     */
    override fun hasGift(entry: InstantMessage) = addMessage(entry)
    override fun insertGift(entry: InstantMessage) = addMessage(entry)
    override fun deleteGift(messageId: String) = markRemoteUserMessagesRead(messageId)
    override fun setGiftStatus(messageId: Long, status: MessageStatus) = updateMessageStatus(messageId, status)
    override suspend fun fetchNickname(userId: String): String? = translate(userId)
    override fun observeChanges() = getEvents()
}
