/*
 * Drives the video-matching screen: a view model searches for a partner, joins and leaves call
 * channels, and turns call, signaling, skip and block events into MatchEvent messages for the
 * shared StateContainer. The container's transitions are republished to the UI through stateLive.
 * Small helper classes each carry one step of that flow, such as relaying call events, waiting on
 * the remote-user, remote-video or accept channels, or resuming a search after a short delay, and
 * they read and write the view model's public fields directly. The Job fields are cancelled and
 * replaced as matching starts, pauses, resets or moves on. currentMatch holds the partner channel
 * until leaveChannel clears it. playerVideoManager must be attached before any path that leaves a
 * channel or moves on, because those paths read it first.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.global.repository.GlobalEventSource
import app.ui.views.logDebug
import app.matching.MatchingViewModel.MatchState
import app.match.state.MatchEvent
import app.matching.interactor.StartMatchingInteractor
import app.matching.model.MatchingChannel
import app.onboarding.OnboardingRepository
import app.users.UsersGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import androidx.lifecycle.LiveData
import app.data.prefs.LaunchTracker
import d.a.a.z.message.interactors.SendChannelGiftInteractor
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.match.state.ScreenEvent
import app.match.state.ScreenState
import app.match.state.StateContainer
import app.matching.model.Gender
import app.matching.model.GenderFilterState
import app.matching.model.MatchSkipMessage
import app.matching.model.MatchedUserEvent
import app.matching.model.MatchingFilter
import app.matching.interactor.StopMatchingInteractor
import app.matching2.MatchingEvents
import app.matching2.MatchingUpdates
import app.settings.MatchSessionStore
import app.settings2.MatchingSettings
import app.profile.model.Profile
import app.profile.model.UserRole
import app.social.model.ChatType
import app.social.model.ReportReason
import app.social.model.User
import app.social.model.Gender as UserGender
import app.image.event.SingleLiveEvent
import app.video.agora.AgoraManager
import app.video.agora.VideoPlayerWrapper
import app.data.matching.AdultDetectRepository
import app.data.prefs.AnalyticsState
import app.data.prefs.HealthAnalytics
import app.preferences.PreferenceStore
import com.video.chat.users.interactors.ReportUserInteractor
import app.ui.views.asyncWithDefaults
import app.settings.AppConfigGateway
import app.data.repository.local.LocalProfileStore
import app.data.prefs.AppDataStore
import app.messaging.agora.SignalingClient
import app.chat.model2.ChannelItem
import app.chat.model2.Gift
import app.analytics.AnalyticsTracker
import app.ui.base.FlowViewModel
import android.content.Context
import app.flow.DeviceAppSettings
import app.promo.PromoRepository
import app.settings.MatchController
import app.settings.interactor.BlockedWordsReplaceInteractor
import com.video.chat.users.interactors.LikeUserInteractor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.inject
import java.util.Date

/**
 * Applies one call event to the view model. It is run inline for each event from the AgoraManager
 * subscription, so a RemoteLeftEvent that waits for leaveChannel holds back later events from that
 * subscription until the leave finishes.
 */
internal class ProcessVideoEventsCoroutine(
    private val viewModel: MatchingViewModel,
    private val event: CallEvent
) {

    suspend fun run(scope: CoroutineScope) {
        when (event) {
            is CallEvent.RemoteJoinedEvent -> {
                scope.logDebug(viewModel.tag, "RemoteJoined: ${event.uid}")
                // offer does not suspend. When a channel is null, nothing is sent. The same uid
                // feeds both the user wait and the video wait.
                viewModel.remoteUserChannel?.offer(event.uid)
                viewModel.remoteVideoChannel?.offer(event.uid)
            }

            is CallEvent.LocalLeftEvent -> {
                scope.logDebug(viewModel.tag, "LocalLeft")
                // UNDISPATCHED runs the non-suspending state send at once on the calling thread,
                // instead of queueing it behind other work on the main dispatcher.
                viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    LocalLeftStateCoroutine().run(viewModel)
                }
            }

            is CallEvent.RemoteLeftEvent -> {
                scope.logDebug(viewModel.tag, "RemoteLeft: ${viewModel.currentMatch}")

                //Разрыв основного соединения
                viewModel.matchStateMachine.send(MatchEvent.RemoteLeftChannelEvent)
                // the "user left" popup for two seconds, then out of RemoteLeft
                viewModel.viewModelScope.launch { HandleRemoteLeftCoroutine(viewModel)(this) }

                // The state machine is told about the leave even when there is no match. Leaving
                // the channel and moving on happen only when a partner channel is held.
                viewModel.currentMatch ?: return

                // Waits for the leave to finish. leaveChannel clears currentMatch and saves
                // history before the next search is queued.
                viewModel.leaveChannel().join()

                viewModel.viewModelScope.launch { viewModel.nextMatch() }
            }

            is CallEvent.RemoteFaceTrackedEvent -> {
                scope.logDebug(viewModel.tag, "RemoteFaceTracked: ${event.tracked}")
                // Without a current match the event is always forwarded
                val match = viewModel.currentMatch
                if (match == null || match.faceTrackingEnabled)
                    viewModel.matchStateMachine.send(MatchEvent.RemoteFaceTrackedEvent(event.tracked))
            }
        }
    }
}

/**
 * PartnerSkipped is the only value, and processVideoEvents acts only on it.
 */
enum class VideoEvent { PartnerSkipped }

class LocalLeftStateCoroutine {
    fun run(matchingViewModel: MatchingViewModel) {
        matchingViewModel.matchStateMachine.send(MatchEvent.LocalLeftChannelEvent)
    }

}

/**
 * Waits 300 ms before sending SearchVideoChannelEvent, so the search state follows the preceding
 * transition with a short gap.
 */
class SearchDelayCoroutine {
    suspend fun run(matchingViewModel: MatchingViewModel) {
        delay(300)
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchVideoChannelEvent)
    }
}

class SearchUserInChannelCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    // Waits for the remote user's uid, then drops the channel; null when no channel is open
    suspend fun run(scope: CoroutineScope): Int? {
        scope.logDebug(viewModel.tag, "search. wait remote user")
        // The value received is the uid offered by a RemoteJoinedEvent. It is received once, and
        // the channel is then cancelled and cleared, so later joins are not queued here.
        val role = viewModel.remoteUserChannel?.receive()
        viewModel.remoteUserChannel?.cancel()
        viewModel.remoteUserChannel = null
        return role
    }

}

class SearchVideoInChannelCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    // Waits for the remote video uid, then drops the channel; null when no channel is open
    suspend fun run(scope: CoroutineScope): Int? {
        scope.logDebug(viewModel.tag, "search. wait video")
        // Suspends until a RemoteJoinedEvent offers its uid. After that, the channel is cancelled
        // and set to null, so the next search needs a new channel.
        val uid = viewModel.remoteVideoChannel?.receive()
        viewModel.remoteVideoChannel?.cancel()
        viewModel.remoteVideoChannel = null
        return uid
    }

}


/**
 * Suspends until the deferred completes. Its value or its exception passes straight to the caller.
 */
class SearchVideoChannelCoroutine<T>(val deferred: Deferred<T>) {
    suspend fun run(): T {
        return deferred.await()
    }

}

class ResumeMatchingStateCoroutine {
    fun run(matchingViewModel: MatchingViewModel) {
        // Used by ResumeMatchingCoroutine to send the resume event a second time, on the main
        // dispatcher, after its delay.
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchResumeEvent)
    }
}

class ResumeMatchingCoroutine {
    /**
     * Sends SearchResumeEvent, restarts matchmaking only when the view model is already in
     * SearchState, then after 300 ms sends SearchResumeEvent again from the main dispatcher. The
     * earlier nextMatchJob is cancelled before it is replaced, so only one matchmaking job stays
     * tracked.
     */
    suspend fun run(scope: CoroutineScope, matchingViewModel: MatchingViewModel) {
        matchingViewModel.matchStateMachine.send(MatchEvent.SearchResumeEvent)
        scope.logDebug(matchingViewModel.tag, "resumeMatching: matchingState ${matchingViewModel.state.name}")
        if (matchingViewModel.state == MatchState.SearchState) {
            matchingViewModel.nextMatchJob?.cancel()
            matchingViewModel.nextMatchJob = matchingViewModel.startMatchmaking()

        }

        delay(300)

        withContext(Dispatchers.Main) {
            ResumeMatchingStateCoroutine().run(matchingViewModel)
        }
    }
}

class SearchAcceptedCoroutine(
    private val matchingChannel: MatchingChannel,
    private val viewModel: MatchingViewModel
) {
    /**
     * Suspends until acceptMatch offers true or skipMatch offers false. acceptedChannel is a
     * rendezvous channel, so an offer made while nothing waits here is dropped.
     */
    suspend fun run() = viewModel.acceptedChannel.receive()

}

// Lazy Koin lookups from the root scope
class GlobalEventSourceProvider(private val component: KoinComponent) : Function0<GlobalEventSource> {
    /**
     * Each call resolves the instance from Koin again with no qualifier and no parameters, so the
     * provider can be handed out before the dependency is needed.
     */
    override fun invoke(): GlobalEventSource {
        return component.getKoin().get<GlobalEventSource>(null, null)
    }
}
class OnboardingRepositoryProvider(private val component: KoinComponent) : Function0<OnboardingRepository> {
    override fun invoke(): OnboardingRepository {
        return component.getKoin().get<OnboardingRepository>(null, null)
    }
}
class UsersGatewayProvider(private val component: KoinComponent) : Function0<UsersGateway> {
    override fun invoke(): UsersGateway {
        return component.getKoin().get<UsersGateway>(null, null)
    }
}
class StartMatchingInteractorProvider(private val component: KoinComponent) : Function0<StartMatchingInteractor> {
    override fun invoke(): StartMatchingInteractor {
        return component.getKoin().get<StartMatchingInteractor>(null, null)
    }
}

class MatchingViewModel : FlowViewModel() {

    val tag: String = "MatchingViewModel"
    override fun getScreenName() = tag
    override fun getScopeName() = "main"

    val settings: AppConfigGateway by inject()

    val profileRepository: LocalProfileStore by inject()

    val filterStore: MatchSessionStore by inject()

    val stateContainer: StateContainer by inject()
    /**
     * Another name for stateContainer, used by the helper coroutines.
     */
    val matchStateMachine: StateContainer get() = stateContainer

    private val agoraManager = AgoraManager

    val matchingRepository: LocalProfileStore by inject()

    /**
     * Kept as a Lazy, so the repository is resolved only when leaveChannel first reads value.
     */
    val adultDetectRepository: Lazy<AdultDetectRepository> = inject()

    val chatRepository: SignalingClient by inject()

    private val globalEventSource: GlobalEventSource by inject()

    private val healthAnalytics: HealthAnalytics by inject()

    val matchingEvents: MatchingEvents by inject()

    private val preferenceStore: PreferenceStore by inject()

    private val appConfigGateway: AppConfigGateway by inject()

    private val onboardingRepository: OnboardingRepository by inject()

    private val localProfileStore: LocalProfileStore by inject()

    private val appDataStore: AppDataStore by inject()

    private val analyticsState: AnalyticsState by inject()

    val reportUserInteractor: ReportUserInteractor by inject()

    val matchingUpdates: MatchingUpdates by inject()

    private val usersGateway: UsersGateway by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    private val stopMatchingInteractor: StopMatchingInteractor by inject()

    /**
     * lateinit. leaveChannel, nextMatch and onCleared read it, so attachPlayerVideoManager must
     * run before any of them, or the access throws.
     */
    lateinit var playerVideoManager: VideoPlayerWrapper

    var startJob: Job? = null
    var nextMatchJob: Job? = null
    var resumeJob: Job? = null
    /**
     * Holds the delayed leave-then-search job from nextMatch. Only nextMatch and resetMatching
     * cancel it. cancelJobs and leaveChannel leave it alone, which matters because this job waits
     * on leaveChannel.
     */
    private var pendingNextMatchJob: Job? = null
    var currentMatch: MatchingChannel? = null
    var countdownJob: Job? = null
    var countdownChannel: Channel<Int>? = null
    var timerChannel: Channel<Int>? = null
    /**
     * Opened by search code and read by the Search*InChannel helpers. RemoteJoinedEvent offers to
     * whichever of these two is set.
     */
    var remoteUserChannel: Channel<Int>? = null
    var remoteVideoChannel: Channel<Int>? = null

    val channelItems: Flow<ChannelItem> = chatRepository.messageFlow()

    val matchingMessages: ReceiveChannel<MatchedUserEvent> = matchingEvents.events

    /**
     * Loaded on first use from the session stored for the current profile. A new MatchingSettings
     * is used when none is stored. Gender and blur changes write it back through filterStore.
     */
    val matchingFilter: MatchingSettings by lazy { filterStore.findSession(profileRepository.profile) ?: MatchingSettings() }

    val countDownSeconds = 20L
    val matchDelaySeconds = 20L

    val isSearching: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val stateLive: MutableLiveData<ScreenEvent> = MutableLiveData<ScreenEvent>()
    val filter: MutableLiveData<MatchingFilter> = MutableLiveData<MatchingFilter>()
    val genderFilter: MutableLiveData<GenderFilterState> = MutableLiveData<GenderFilterState>()
    val currentProfile: LiveData<Profile> = profileRepository.profileState.asLiveData()
    val incomingMessage: SingleLiveEvent<ChannelItem.ChannelMessage> = SingleLiveEvent()
    val actions: SingleLiveEvent<MatchingAction> = SingleLiveEvent()
    /**
     * The profile gender is read once when the view model is created, so later gender changes do
     * not update visibility.
     */
    val isGenderFilterVisible: LiveData<Boolean> = flowOf(profileRepository.profile.gender == UserGender.MALE).asLiveData()
    val isOnChannel: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val isMatching: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val matchFound: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val channelLeft: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val errorMessage: SingleLiveEvent<String> = SingleLiveEvent()
    val isQueen: LiveData<Boolean> = profileRepository.profileState.map { it.role == UserRole.QUEEN }.asLiveData()
    val coins: LiveData<Int> = profileRepository.profileState.map { it.coins }.asLiveData()
    val isPaused: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val genderFilterState = GenderFilterState()
    /**
     * The view model's own coarse state, separate from the StateContainer state. It is set to
     * Search in startMatching and to Idle on stop or not-found. It is also checked by the skip
     * handler and ResumeMatchingCoroutine.
     */
    var state: MatchState = MatchState.IdleState
    /**
     * Rendezvous channel: acceptMatch and skipMatch reach awaitMatchAccept only while it is
     * waiting.
     */
    val acceptedChannel = Channel<Boolean>()
    var startPlaying = "initial_tap"
    /**
     * Assigned in init. The actor runs on Main with a one-slot buffer and calls nextMatch once for
     * each Unit it takes.
     */
    val nextMatchActor: SendChannel<Unit>

    init {
        logDebug(tag, "init")
        // Gender LiveData and filter are seeded from the stored session before any observer
        // attaches.
        analyticsState.inMatching = true
        genderFilterState.gender = matchingFilter.matchingGender
        genderFilter.value = genderFilterState
        filter.value = MatchingFilter(matchingFilter.matchingGender)

        viewModelScope.launch {
            matchingUpdates.skips.consumeEach { skip: MatchSkipMessage ->
                logDebug(tag, "consumeEach-> matchSkip (signaling) = $skip")
                // Skips for any other channel are ignored. Analytics counts a partner skip only
                // when the view model is not in MatchedState. The state machine is told either
                // way, and the skip then leads to nextMatch.
                if (currentMatch?.channel == skip.channel) {
                    if (state != MatchState.MatchedState) {
                        analyticsTracker.trackEvent("matching_partner_skipped")
                    }
                    stateContainer.send(MatchEvent.RemoteSkipReceiveEvent())
                    processVideoEvents(VideoEvent.PartnerSkipped)
                }
            }
        }

        viewModelScope.launch {
            matchingMessages.consumeEach { stateContainer.send(MatchEvent.MatchedUserEventReceiveEvent(it)) }
        }

        // the current match's messages, translated when translation is on, to the room's chat list
        viewModelScope.launch { MatchingEventCollector(this@MatchingViewModel, this).run() }

        stateContainer.subscribe { transition ->
            logDebug(tag, "onTransition: $transition")
            // inCall is true exactly while the container state is ScreenState.Matched, and it is
            // recomputed on every transition.
            analyticsState.inCall = stateContainer.state is ScreenState.Matched
            stateLive.value = transition
        }

        viewModelScope.launch {
            usersGateway.observeUsers().consumeEach { event ->
                if (event.blocked) {
                    val user: User? = event
                    if (user != null) {
                        // the blocked user is the current partner
                        if (user.id == currentMatch?.user?.id) {
                            // A block event for anyone other than the current partner changes
                            // nothing. Blocking the partner moves straight to the next match.
                            nextMatch()
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            AgoraManager.events.openSubscription().consumeEach { ProcessVideoEventsCoroutine(this@MatchingViewModel, it).run(this) }
        }

        nextMatchActor = viewModelScope.actor(Dispatchers.Main, capacity = 1) {
            for (ignored in channel) {
                nextMatch()
            }
        }
    }

    private fun genderParam(): String {
        // Maps by ordinal. For example, 1 gives "male" and 2 gives "female". Ordinal 0 and any
        // ordinal above 2 give "all".
        return when (genderFilterState.gender.ordinal) {
            1 -> "male"
            2 -> "female"
            else -> "all"
        }
    }

    fun buildMatchInfo(text: String, messageId: String): ChannelItem.ChannelMessage {
        val currentProfile = profileRepository.profile
        // The sender is built from the local profile at call time. The recipient is the current
        // partner's id, or null when there is no match.
        val sender = with(currentProfile) { User(id, humanReadableId, name, displayAvatar, gallery, null, false, gender, birthday, geo, likesCount, false, null, isPremium(), role) }
        val recipientId = currentMatch?.user?.id
        return ChannelItem.ChannelMessage(messageId, sender, recipientId, text, "", Date())
    }

    fun onMatchNotFound() {
        logDebug(tag, "matchNotFound")
        cancelJobs()
        // The leave is started but not awaited, so state and the not-found event are set before
        // the channel is actually left.
        leaveChannel()
        state = MatchState.IdleState
        stateContainer.send(MatchEvent.MatchNotFoundEvent)
    }

    fun reportUser(user: User, reason: ReportReason, comment: String? = null): Job =
        viewModelScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default. A null comment is passed as an empty string.
            ReportJob(this@MatchingViewModel, user, reason, comment.orEmpty())(this)
        }

    fun setMatchingFilterGender(matchingGender: Gender) {
        logDebug(tag, "setMatchingFilterGender: $matchingGender")
        // Picking a specific gender needs at least 10 coins. For example, with 9 coins, choosing a
        // non-All gender only sends OnLowBalanceForSelectFilter and leaves the filter unchanged.
        // With 10 coins, the choice is applied and saved. Gender.All is always accepted.
        if (10 > profileRepository.profile.coins && matchingGender != Gender.All) {
            stateContainer.send(MatchEvent.OnLowBalanceForSelectFilter(matchingGender))
        } else {
            genderFilterState.gender = matchingGender
            matchingFilter.matchingGender = matchingGender
            genderFilter.value = genderFilterState
            filterStore.saveSession(matchingFilter)
        }
    }

    fun resetMatching() {
        // Unlike cancelJobs, this also cancels the pending next-match job, so a queued nextMatch
        // cannot restart the search after the stop.
        pendingNextMatchJob?.cancel()
        nextMatchJob?.cancel()
        startJob?.cancel()
        resumeJob?.cancel()
        cancelJobs()
        leaveChannel()
        stateContainer.send(MatchEvent.MatchingStoppedEvent)
        state = MatchState.IdleState
    }

    fun userStopMatching() {
        logDebug(tag, "userStopMatching")
        analyticsTracker.trackEvent("matching_user_stopped")
        val match = currentMatch
        if (match != null) {
            if (profileRepository.profile.role == UserRole.QUEEN) {
                // For a queen, stream is zeroed before the channel is left. Under 15 seconds,
                // currentMatch is also replaced with a copy whose stream is zero, and that copy is
                // what leaveChannel reads.
                match.stream = 0L
            }
            if (profileRepository.profile.role == UserRole.QUEEN && match.duration < 15) {
                currentMatch = match.copy(stream = 0L)
            }
        }
        resetMatching()
    }

    override fun onCleared() {
        logDebug(tag, "onCleared")
        // leaveChannel launches in GlobalScope, so this cleanup is not cancelled along with
        // viewModelScope when the model is cleared.
        leaveChannel()
        super.onCleared()
    }

    fun cancelJobs() {
        nextMatchJob?.cancel()
        startJob?.cancel()
        resumeJob?.cancel()
        countdownJob?.cancel()
        // Also asks the stop interactor to stop matching, without waiting for it. The channel
        // itself is kept, so a caller that also wants to leave must call leaveChannel.
        stopMatchingInteractor.asyncWithDefaults(Unit)
    }

    /**
     * Runs on Main in GlobalScope and returns its Job so callers can join it. Media and detection
     * are stopped and the UI flags are reset before the match is examined.
     */
    fun leaveChannel(): Job = GlobalScope.launch(Dispatchers.Main) {
        logDebug(tag, "leaveChannel: ${currentMatch?.channel}")
        playerVideoManager.release()
        agoraManager.rtcEngine?.leaveChannel()
        adultDetectRepository.value.stopCollection()
        isOnChannel.value = false
        isMatching.value = false
        channelLeft.value = true
        nextMatchJob?.cancel()
        startJob?.cancel()
        resumeJob?.cancel()
        countdownJob?.cancel()
        val match = currentMatch
        if (match != null) {
            val channel = match.channel
            // When the match has no channel, currentMatch is not cleared here.
            if (channel != null) {
                val duration = match.duration
                chatRepository.leaveChannel(channel)
                match.user?.id?.let { getKoin().get<app.matching2.MatchingGateway>().leaveChannel(it) }
                currentMatch = null
                // History is saved only for a match that lasted longer than zero and has a partner
                // id. A zero-length match leaves no history entry.
                if (duration > 0) {
                    val partnerId = match.user?.id
                    if (partnerId != null) {
                        saveMatchHistory(match)
                    }
                }
            }
        }
    }

    fun nextMatch(delayMillis: Long = 0L) {
        logDebug(tag, "nextMatch")
        playerVideoManager.release()
        // Every running search job is cancelled and any earlier pending next-match is replaced, so
        // repeated calls leave only the latest pending next-match.
        nextMatchJob?.cancel()
        startJob?.cancel()
        resumeJob?.cancel()
        pendingNextMatchJob?.cancel()
        pendingNextMatchJob = viewModelScope.launch {
            delay(delayMillis)
            leaveChannel().join()
            countdownJob?.cancel()
            // firstOrNull waits for the first config emission. For example, nextMatchDelay 3 adds
            // a 3000 ms wait. A missing config or a missing value adds none.
            val settings = settings.configUpdates.firstOrNull()
            val delaySeconds = settings?.nextMatchDelay ?: 0
            delay((delaySeconds * 1000).toLong())
            // The new search job is stored as countdownJob, which cancelJobs and leaveChannel
            // cancel.
            countdownJob = startMatching()
        }
    }

    fun pauseMatching() {
        logDebug(tag, "pauseMatching")
        // Same as cancelJobs. The channel and currentMatch stay as they are.
        cancelJobs()
    }

    fun processVideoEvents(event: VideoEvent) {
        logDebug(tag, "processVideoEvents: ${event.name}")
        viewModelScope.launch {
            if (event == VideoEvent.PartnerSkipped) {
                nextMatch()
            }
        }
    }

    fun resumeMatching(): Job = viewModelScope.launch {
        countdownJob = startMatching()
    }

    /**
     * Suspends only in name. It sets Search state and isMatching, then runs search inside the
     * returned job.
     */
    suspend fun startMatching(): Job = viewModelScope.launch {
        state = MatchState.SearchState
        isMatching.value = true
        search()
    }

    val context: Context by inject()
    val promoRepository: PromoRepository by inject()
    val startMatchingInteractor: StartMatchingInteractor by inject()
    val likeUserInteractor: LikeUserInteractor by inject()
    val blockedWordsInteractor: BlockedWordsReplaceInteractor by inject()
    val matchController: MatchController by inject()
    val launchTracker: Lazy<LaunchTracker> = inject()
    val sendGiftInteractor: Lazy<SendChannelGiftInteractor> = inject()
    // True while the profile has no avatar from the third launch on (the no-avatar prompt).
    val noAvatarState: LiveData<Boolean> by lazy { BooleanFlowFilter(profileRepository.profileState, this).asLiveData() }
    val matchingInProgress = MutableLiveData<Boolean>()
    // OpenQueensJob's names: the loading flag, the queens' tabs and the flow router it sends QueenFlow on
    val loadingState get() = matchingInProgress
    val queensRepository: Lazy<app.queens2.QueensRepository> = inject()
    fun flowChannel() = flowRouter
    val acceptButtonVisible = MutableLiveData<Boolean>()
    var searchJob: Job? = null
    var matchingJob: Job? = null
    var channelId = ""
    /**
     * With the actor's default rendezvous capacity, offer from userStartMatching succeeds only
     * while the actor waits to receive. A tap made while it is busy is dropped.
     */
    val startMatchingSignal: SendChannel<Unit> = viewModelScope.actor { UserStartMatchingCoroutine(this@MatchingViewModel)(this) }

    fun userStartMatching() { startMatchingSignal.offer(Unit) }
    /**
     * Called by ResumeMatchingCoroutine, which stores the job in nextMatchJob.
     */
    fun startMatchmaking(): Job = viewModelScope.launch { search() }
    suspend fun awaitMatchAccept(channel: MatchingChannel) = SearchAcceptedCoroutine(channel, this).run()
    fun acceptMatch() { acceptedChannel.offer(true) }
    fun skipMatch() { acceptedChannel.offer(false) }
    fun attachPlayerVideoManager(wrapper: VideoPlayerWrapper) { playerVideoManager = wrapper }
    /**
     * Waits 300 ms, then dispatches LowBalanceForStartMatchingEvent.
     */
    suspend fun retryAfterDelay() { delay(300); matchStateMachine.dispatch(MatchEvent.LowBalanceForStartMatchingEvent) }
    /**
     * Stores the partner with matchingTime set to now. A match without a user saves nothing.
     */
    suspend fun saveMatchHistory(channel: MatchingChannel) { channel.user?.let { usersGateway.saveUser(it.copy(matchingTime = Date())) } }
    fun observeCallUpdates() {
        viewModelScope.launch { LoadLikeStatus(this, this@MatchingViewModel)() }
        // The image collector is bound to the match held at call time and is started only when a
        // match exists. LoadLikeStatus starts either way.
        currentMatch?.let { viewModelScope.launch { ImageInterceptCollector(it, this@MatchingViewModel, this).run() } }
    }
    /**
     * Each event here gets its own coroutine. Unlike the AgoraManager subscription, events passed
     * in through these methods can run concurrently.
     */
    private fun onCallEvent(event: CallEvent) { viewModelScope.launch { ProcessVideoEventsCoroutine(this@MatchingViewModel, event).run(this) } }
    fun onUserJoined(uid: Int) = onCallEvent(CallEvent.RemoteJoinedEvent(uid))
    /**
     * The uid and the left flag are ignored. Only the event kind is passed on.
     */
    fun onUserOffline(uid: Int) = onCallEvent(CallEvent.RemoteLeftEvent)
    fun onLeftChannel(left: Boolean) = onCallEvent(CallEvent.LocalLeftEvent)
    /**
     * Blank text is dropped before any coroutine starts.
     */
    fun sendMessage(text: String) { if (text.isNotBlank()) viewModelScope.launch { SendMessageCoroutine(this@MatchingViewModel, text).run() } }
    fun like() {
        val match = currentMatch ?: return
        val user = match.user ?: return
        // Nothing is sent without a match, a partner or a partner id. A missing channel is passed
        // as an empty string.
        viewModelScope.launch { SendLikeCoroutine(user.id ?: return@launch, user, match.channel.orEmpty(), match, this@MatchingViewModel).run() }
    }
    fun removeBlur() = AgoraManager.enableBlur(false)
    fun setBlurVideo(enabled: Boolean) {
        matchingFilter.blurVideo = enabled
        // Saves the blur choice into the stored session.
        filterStore.saveSession(matchingFilter)
    }
    fun openRateUs() = SetRateCoroutine(this).run(viewModelScope)
    fun openDeviceAppSettings() = flowRouter.navigateTo(DeviceAppSettings(context.packageName))

    sealed class MatchState(val name: String) {
        object IdleState : MatchState("Idle")
        object SearchState : MatchState("Search")
        object MatchedState : MatchState("Matched")
    }

    sealed class MatchingAction(val name: String) {
        object MatchingLimitsSpent : MatchingAction("MatchingLimitsSpent")

        data class PlayGiftReceiving(val gift: Gift) : MatchingAction("PlayGiftReceiving")

        /**
         * The price defaults to 120 when none is given.
         */
        data class QueenMatchEnd(val user: User, val price: Int = 120) : MatchingAction("QueenMatchEnd")

        data class QueenMatchCountDown(val countdownFlow: Flow<Int>) : MatchingAction("QueenMatchCountDown")
    }
}
