/*
 * Runs one video call on the client side. A subscription to the call repository's state stream
 * keeps currentCall up to date. Agora remote-user events arrive through an actor. A remote join
 * starts the lazy minute-report and moderation jobs, the hang-up lock and the elapsed-time ticker.
 * Channel messages and gifts are forwarded to LiveData for the screen. Teardown goes through
 * endCall, which can be reached from the minute job, a later Idle state, a remote leave or the UI;
 * it clears currentCall under a lock, so the channel is left and the repository is told only once.
 */
package app.call.incall

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.call.CallInfo
import app.call.CallRepository
import app.call.CallState
import app.call.VideoCallPush
import app.matching.CallEvent as AgoraEvent
import app.messaging.agora.SignalingClient
import app.messaging.repository.InstantMessageRepository
import d.a.a.z.message.interactors.SendChannelGiftInteractor
import app.chat.model2.ChannelItem
import app.chat.model2.Gift
import app.data.prefs.AnalyticsState
import app.data.prefs.AppDataStore
import app.data.matching.AdultDetectRepository
import app.data.repository.local.LocalProfileStore
import d.a.a.z.message.GiftsRepository
import app.image.event.SingleLiveEvent
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.chat.model2.ChatCategory
import app.profile.model.Profile
import app.profile.model.UserRole
import com.videochat.olivelite.R
import app.social.model.Gender
import app.social.model.User
import app.ui.base.FlowViewModel
import app.model.queen.QueenStatus
import app.video.agora.AgoraManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * callUser is the peer given by the creator. sendGift does nothing when it is null, and the rate
 * prompt in endCall also needs it.
 */
class InCallViewModel(
    private val callUser: User?
) : FlowViewModel() {

    /**
     * Set by the first state subscription on every InCall, Outgoing or Incoming state. It is reset
     * to null only inside endCall.
     */
    var currentCall: CallInfo? = null
    /**
     * Counts consecutive minute ticks during which appStateObserver.enabled was false; one enabled
     * tick resets it to zero.
     */
    private var offTickerCount = 0
    /**
     * Stays 0 until a RemoteJoinedEvent is seen. endCall then reports a duration of 0, so no rate
     * prompt can be shown for a call that never connected.
     */
    private var callStartTime = 0L
    private var hasPremium = false
    /**
     * Volatile because the actor writes it on viewModelScope while the minute job reads it on
     * Dispatchers.Default.
     */
    @Volatile
    private var remoteLeft = false

    private val logTag = "InCallViewModel"
    private val callInfoKey = "callInfo"

    private val appContext: Context by inject()
    private val callRepository: CallRepository by inject()
    private val appStateObserver: AnalyticsState by inject()
    private val moderationRepository: AdultDetectRepository by inject()
    private val profileRepository: LocalProfileStore by inject()
    private val sendChannelGiftInteractor: SendChannelGiftInteractor by inject()
    private val instantMessenger: SignalingClient by inject()
    private val translationGateway: InstantMessageRepository by inject()
    private val featureFlags: AppDataStore by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val appGiftsRepo: GiftsRepository by inject()

    val remoteUidLive = MutableLiveData<Int?>()
    val hangUpEnabledLive = MutableLiveData<Boolean>()
    val callConnectedLive = MutableLiveData<Boolean>()
    val callStartedLive = MutableLiveData<Boolean>()
    val onClearedLive = SingleLiveEvent<Boolean>()
    val lowBalanceLive = SingleLiveEvent<Boolean>()
    val elapsedTimeLive = MutableLiveData<String>()
    val callPriceLive = MutableLiveData<Int?>()
    val messageLive = SingleLiveEvent<ChannelItem.ChannelMessage>()
    val uiEventLive = SingleLiveEvent<UiEvent>()

    /**
     * The signaling client's message stream, collected in init. The collector keeps text for the
     * current channel and gifts from any channel.
     */
    val messageFlow: Flow<ChannelItem> = instantMessenger.messageFlow()

    val profileLive: LiveData<Profile> = profileRepository.profileState.asLiveData()
    val profileLiveData get() = profileLive
    internal val remoteUserEvents get() = agoraEvent

    /**
     * Used only by the second call-state subscription, to skip the state that is current when it
     * subscribes.
     */
    private var isFirstState = true
    /**
     * Stays empty until an Outgoing or Incoming state arrives, and is sent as-is to the analytics
     * calls.
     */
    private var callDirection = ""

    // reports every call minute; the call is ended when a report fails or the app stays in the background
    private var callMinuteJob: Job? = viewModelScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
        // The first report comes one second after the job starts, then one every 60 seconds. A
        // join at t gives reports at t+1s, t+61s, t+121s and so on.
        delay(1000)
        while (isActive) {
            val callInfo = currentCall
            if (callInfo != null) {
                val profile = callRepository.reportMinute(callInfo)
                // A null profile from reportMinute is treated as a failed report, and the call is
                // ended.
                if (profile == null) {
                    // The short wait gives a RemoteLeftEvent being handled at the same moment a
                    // chance to set remoteLeft; if it does, the failure is not recorded.
                    delay(50)
                    if (!remoteLeft) {
                        FirebaseCrashlytics.getInstance().log("channel ID: ${callInfo.channelId}")
                        FirebaseCrashlytics.getInstance().log("user ID: ${profileRepository.profile.id}")
                        FirebaseCrashlytics.getInstance().log("humanReadableId: ${profileRepository.profile.humanReadableId}")
                        FirebaseCrashlytics.getInstance().log("userRole: ${profileRepository.profile.role.value}")
                        FirebaseCrashlytics.getInstance().log("time ms: ${System.currentTimeMillis() - callStartTime}")
                        FirebaseCrashlytics.getInstance().recordException(Exception("ReportMinute request Failed"))
                    }
                    endCall()
                    return@launch
                }
                logDebug(this, logTag, "startMinuteReport. profile.coins: ${profile.coins}, it.price: ${callInfo.price}")
                analyticsTracker.trackCallMinute(callDirection)
            }

            // Background check. A tick while disabled raises the count to 1; a second disabled
            // tick raises it to 2, which passes the limit. So the call ends at the second
            // consecutive background tick, about a minute later.
            if (appStateObserver.enabled) {
                offTickerCount = 0
            } else {
                offTickerCount++
            }
            if (offTickerCount > 1) {
                FirebaseCrashlytics.getInstance().log("channel ID: ${currentCall?.channelId}")
                FirebaseCrashlytics.getInstance().log("user ID: ${profileRepository.profile.id}")
                FirebaseCrashlytics.getInstance().log("humanReadableId: ${profileRepository.profile.humanReadableId}")
                FirebaseCrashlytics.getInstance().log("userRole: ${profileRepository.profile.role.value}")
                FirebaseCrashlytics.getInstance().log("offTickerCount: $offTickerCount")
                FirebaseCrashlytics.getInstance().log("time ms: ${System.currentTimeMillis() - callStartTime}")
                FirebaseCrashlytics.getInstance().recordException(Exception("CallInBackground "))
                endCall()
                return@launch
            }
            delay(60000)
        }
    }

    /**
     * Lazy: it starts only on a remote join for the QUEEN role. Each interceptor sent by the
     * moderation channel replaces the image intercept on AgoraManager until the channel closes or
     * the job is cancelled.
     */
    private var moderationJob: Job? = viewModelScope.launch(Dispatchers.Default, CoroutineStart.LAZY) {
        moderationRepository.startCollection(callUser?.id, AdultDetectRepository.CallType.DIRECT_CALL)
            .consumeEach { interceptor ->
                AgoraManager.setImageIntercept(interceptor)
            }
    }

    override fun getScopeName() = callInfoKey

    override fun getScreenName() = logTag

    /**
     * inCall is set here and cleared in onCleared, so it stays true for the whole life of the view
     * model.
     */
    init {
        logDebug(this, logTag, "init: $this")
        appStateObserver.inCall = true

        viewModelScope.launch {
            // The check runs on every profile emission. For example, coins 10 with price -15 gives
            // -5, which is below 0 and posts lowBalanceLive; coins 10 with price 0 posts nothing.
            profileRepository.profileState.collect { profile ->
                hasPremium = profile.isPremium()
                logDebug(this, logTag, "profile updated. coins: ${profile.coins}, price: ${currentCall?.price}")
                if (profile.coins + (currentCall?.price ?: 0) < 0) {
                    lowBalanceLive.value = true
                }
            }
        }

        viewModelScope.launch {
            // Idle leaves currentCall unchanged. An Incoming state builds a CallInfo from the
            // push, with price 0 when the push carries none. The price is posted after every
            // state, Idle included.
            callRepository.callState.openSubscription().consumeEach { state ->
                when (state) {
                    is CallState.InCall -> currentCall = state.callInfo
                    is CallState.Outgoing -> {
                        callDirection = "outgoing"
                        currentCall = state.callInfo
                    }
                    is CallState.Incoming -> {
                        callDirection = "incoming"
                        currentCall = CallInfo(
                            state.videoCallPush.call?.callId,
                            state.videoCallPush.call?.channelId,
                            state.videoCallPush.call?.price ?: 0,
                            QueenStatus.ONLINE
                        )
                    }
                    CallState.Idle -> Unit
                }
                callPriceLive.postValue(currentCall?.price)
            }
        }

        viewModelScope.launch {
            messageFlow.collect { item ->
                logDebug(this, logTag, "message received: $item")
                // Text from other channels is dropped. When translation is enabled, the translate
                // call runs on Dispatchers.IO before the message is posted.
                if (item is ChannelItem.ChannelMessage) {
                    if (currentCall?.channelId == item.channelId) {
                        val translatedMessage = if (featureFlags.translateEnabled) {
                            withContext(Dispatchers.IO) {
                                item.copy(_translatedMessage = translationGateway.translate(item.message))
                            }
                        } else {
                            item
                        }
                        messageLive.postValue(translatedMessage)
                    }
                } else if (item is ChannelItem.ChannelGift) {
                    val gift = item.giftData.gift
                    if (gift != null) {
                        val event = UiEvent.PlayGiftReceiving(gift)
                        // A gift that arrives while no observer is active is dropped, not queued.
                        if (uiEventLive.hasActiveObservers()) {
                            uiEventLive.postValue(event)
                        }
                    }
                }
            }
        }

        // the first received state is the current one, only later changes may end the call
        viewModelScope.launch {
            // This is a second subscription, separate from the one that tracks currentCall. Any
            // Idle state after the first one ends the call and exits the router. The return stops
            // further handling, so the router exits at most once from here.
            callRepository.callState.openSubscription().consumeEach { state ->
                logDebug(this, logTag, "callState: ${state.label}, isFirstState: $isFirstState")
                if (isFirstState) {
                    isFirstState = false
                } else if (isActive && state == CallState.Idle) {
                    endCall()
                    router.exit()
                    return@launch
                }
            }
        }

        viewModelScope.launch {
            appGiftsRepo.getAllGifts()
        }
    }

    /**
     * Events are handled one at a time, in the order they are sent. A second RemoteJoinedEvent
     * repeats the joins and posts, but start() does nothing on a job that has already started.
     */
    internal val agoraEvent: SendChannel<AgoraEvent> = viewModelScope.actor {
        for (event in channel) {
            logDebug(this, logTag, "agora event: ${event.eventName}, this: $this")
            if (event is AgoraEvent.RemoteJoinedEvent) {
                currentCall?.channelId?.let { instantMessenger.joinChannel(it) }
                analyticsTracker.trackCallStarted(callDirection)
                remoteUidLive.postValue(event.uid)
                callConnectedLive.postValue(true)
                callStartedLive.postValue(true)
                callMinuteJob?.start()
                callStartTime = System.currentTimeMillis()
                // For the QUEEN role, hang-up is disabled for the first 30 seconds and an
                // elapsed-time clock is shown. For any other role, hang-up is enabled at once.
                if (profileRepository.profile.role == UserRole.QUEEN) {
                    moderationJob?.start()
                    launch {
                        hangUpEnabledLive.postValue(false)
                        delay(30000)
                        hangUpEnabledLive.postValue(true)
                    }
                    launch {
                        // The ticker fires at once and then every second. It is a child of the
                        // actor coroutine, so it stops when that coroutine is cancelled.
                        ticker(1000L, 0L).consumeEach {
                            val elapsed = System.currentTimeMillis() - callStartTime
                            // the zone and DST offsets are removed so that the date formats as a duration
                            val calendar = Calendar.getInstance(Locale.getDefault())
                            // For example, 75,000 ms elapsed formats as 01:15. Minutes wrap at an
                            // hour, so 3,661,000 ms shows 01:01.
                            val date = Date(
                                elapsed - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET)
                            )
                            elapsedTimeLive.postValue(SimpleDateFormat("mm:ss", Locale.ROOT).format(date))
                        }
                    }
                } else {
                    hangUpEnabledLive.postValue(true)
                }
            } else if (event is AgoraEvent.RemoteLeftEvent) {
                logDebug(this@InCallViewModel, logTag, "RemoteLeft")
                // The flag is set before endCall is called, so a minute report that fails at the
                // same time is not recorded as a failure.
                remoteLeft = true
                endCall()
            }
        }
    }

    /**
     * Builds a message from the local profile to callUser, stamped with the current time. It is
     * used both for outgoing text and for the local gift notice.
     */
    fun createMessage(channelId: String, text: String) = ChannelItem.ChannelMessage(
        channelId,
        profileRepository.profile.toRequest(0),
        callUser?.id,
        text,
        "",
        Date()
    )

    fun initIncomingCall(call: VideoCallPush) = callRepository.incomingCall(call)

    /**
     * The message is posted locally before it is sent, so the sender sees it at once. Without a
     * current channel, nothing happens.
     */
    fun sendMessage(text: String) {
        val channelId = currentCall?.channelId ?: return
        val message = createMessage(channelId, text)
        messageLive.postValue(message)
        instantMessenger.sendMessage(message, ChatCategory.CALL)
    }

    /**
     * A gift the balance can't pay opens the coin store; otherwise the gift is sent to the channel
     * and a local line is shown once the send succeeds.
     */
    suspend fun sendGift(gift: Gift) {
        // A missing channel or peer ends the call silently, with no event for the UI.
        val channelId = currentCall?.channelId ?: return
        val user = callUser ?: return
        if (profileRepository.profile.coins < gift.price) {
            uiEventLive.postValue(UiEvent.ShowBuyCoins)
            return
        }
        // await suspends until the interactor finishes. A false result is only logged, and the
        // user gets no notice.
        if (!sendChannelGiftInteractor.asyncWithDefaults(SendChannelGiftInteractor.Params(gift, user)).await()) {
            logDebug(this, logTag, "Send gift ($gift) FAILED")
        } else {
            messageLive.postValue(createMessage(channelId, appContext.getString(R.string.matching_gift_send, user.name)))
        }
    }

    /**
     * viewModelScope is already cancelled by the time onCleared runs, so onClearedLive is set
     * through GlobalScope on the main thread. The channel is left here only if endCall has not
     * already cleared currentCall.
     */
    override fun onCleared() {
        currentCall?.channelId?.let { channelId ->
            instantMessenger.leaveChannel(channelId)
        }
        moderationJob?.cancel()
        callMinuteJob?.cancel()
        callMinuteJob = null
        appStateObserver.inCall = false

        GlobalScope.launch(Dispatchers.Main) {
            onClearedLive.value = true
        }

        super.onCleared()
    }

    /**
     * endCall can run several times, from the minute job, the state stream, the actor and the UI.
     * Duration counts whole seconds, so 59,999 ms gives 59.
     */
    fun endCall() {
        logDebug(this, logTag, "endCall. callInfo: $currentCall")
        val duration = (if (callStartTime != 0L) {
            (System.currentTimeMillis() - callStartTime) / 1000
        } else {
            0L
        }).toInt()

        callMinuteJob?.cancel()

        // The rate prompt needs a call that lasted at least one second, a premium profile, the
        // feature flag, a male local profile and a peer with the QUEEN role.
        if (duration > 0 && hasPremium && featureFlags.rateConversationEnabled && profileRepository.profile.gender == Gender.MALE) {
            if (callUser != null && callUser.getRole() == UserRole.QUEEN) {
                uiEventLive.postValue(UiEvent.ShowRateConversation(callUser))
            }
        }

        remoteUidLive.postValue(null)
        // currentCall is read and nulled in one synchronized block, so leaveChannel and the
        // repository endCall run only for the caller that found it non-null.
        synchronized(this) { currentCall.also { currentCall = null } }?.let {
            it.channelId?.let { channelId -> instantMessenger.leaveChannel(channelId) }
            callRepository.endCall(it)
        }
    }

    /**
     * One-off screen actions posted through uiEventLive: the coin store, a received-gift animation
     * and the rate-conversation prompt.
     */
    sealed class UiEvent {
        object EmptyUiEvent : UiEvent()
        object ShowBuyCoins : UiEvent()
        data class PlayGiftReceiving(val gift: Gift) : UiEvent()
        data class ShowRateConversation(val user: User) : UiEvent()
    }
}
