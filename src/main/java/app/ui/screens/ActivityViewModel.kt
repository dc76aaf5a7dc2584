/*
 * Serves as the app-wide view model behind the hosting activity. On creation it records a launch,
 * triggers a profile refresh, runs CountryLoader, and starts collectors that turn network state,
 * server errors, call state, instant messages and global events into LiveData. stateLiveData
 * mirrors network state and errorEvents relays every server error. uiEvents carries the
 * notification the screen should show, and most of those notifications are posted only while it
 * has active observers, so events that arrive unobserved are dropped rather than queued.
 * startServices runs separately from init and connects the socket only for a logged-in profile.
 */
package app.ui.screens

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.ui.views.asyncWithDefaults
import app.auth.interactors.LogoutInteractor
import app.auth.interactors.ProfileFetchInteractor
import app.billing.AccountService
import app.call.CallRepository
import app.call.CallState
import d.a.a.z.message.InstantMessageGateway
import app.chat.model2.MessageEvent
import app.chat.model2.MessageType
import app.messaging.agora.ClientLifecycle
import app.data.prefs.AnalyticsState
import app.data.prefs.AppDataStore
import app.data.prefs.LaunchTracker
import app.data.repository.local.LocalProfileStore
import app.global.events.Event
import app.global.interactors.SendAppLaunchInteractor
import app.global.repository.GlobalEventSource
import app.image.event.SingleLiveEvent
import app.ui.views.logDebug
import app.network.NetworkState
import app.network.NetworkWatcher
import app.network.ServerErrorSource
import app.notification.ui.NotificationState
import app.settings.AppConfigGateway
import app.network.monitor.SocketClient
import com.video.chat.storage.country.Countries
import com.video.chat.storage.country.CountryLoader
import app.ui.base.FlowViewModel
import app.call.fragment.InCallFragment
import app.call.outgoing.fragment.OutgoingCallFragment
import app.chat.messages.MessagesFragment
import app.users.UsersGateway
import com.video.chat.network.ServerErrors
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Every collector below is launched in viewModelScope, so each stops when the view model is
 * cleared; the CountryLoader job is the only one that is not.
 */
class ActivityViewModel : FlowViewModel() {

    override fun getScopeName() = "global"

    override fun getScreenName() = "ActivityViewModel"
    val logTag get() = getScreenName()

    val context by inject<Context>()

    private val stateStore by inject<NetworkWatcher>()

    private val errorSource by inject<ServerErrorSource>()

    val logoutInteractor by inject<LogoutInteractor>()

    val loadProfileInteractor by inject<ProfileFetchInteractor>()

    val localProfileStore by inject<LocalProfileStore>()

    private val playerService by inject<ClientLifecycle>()

    private val adController by inject<AppConfigGateway>()

    private val socketClient by inject<SocketClient>()

    private val sessionState by inject<LaunchTracker>()

    private val routerHolder by inject<CallRepository>()

    private val screenStack by inject<InstantMessageGateway>()

    private val navigationState by inject<AnalyticsState>()

    private val mediaRepository by inject<UsersGateway>()

    private val pornDetector by inject<GlobalEventSource>()

    private val tutorialController by inject<AnalyticsTracker>()

    private val permissionChecker by inject<AppDataStore>()

    private val loadingController by inject<SendAppLaunchInteractor>()

    private val appSettings by inject<AccountService>()

    /**
     * Written with postValue from coroutines, so it can be set off the main thread, and only the
     * latest pending value reaches observers.
     */
    val stateLiveData = MutableLiveData<NetworkState>()

    val errorEvents = SingleLiveEvent<ServerErrors>()

    /**
     * Holds IncomingCallState, EmptyState, NewMessageState, SupportMessageState or
     * PornDetectedState, depending on which collector posted.
     */
    val uiEvents = SingleLiveEvent<NotificationState>()

    init {
        // Recording first means the count read next includes this launch, so trackFirstLaunch
        // fires only when that count equals 1.
        sessionState.recordLaunch()
        if (sessionState.getLaunchCount() == 1) {
            tutorialController.trackFirstLaunch()
        }

        viewModelScope.launch {
            stateStore.stateFlow().collect {
                logDebug(getScreenName(), "state: $it")
                stateLiveData.postValue(it)
            }
        }

        viewModelScope.launch {
            errorSource.errorFlow().consumeEach { error ->
                logDebug(getScreenName(), "error: $error")
                if (error == ServerErrors.UserBaned || error == ServerErrors.Logout) {
                    // Logout runs in its own coroutine so the error loop is not suspended, and
                    // errorEvents still receives UserBaned or Logout straight away.
                    viewModelScope.launch {
                        logout(this, this@ActivityViewModel)
                    }
                }
                errorEvents.postValue(error)
            }
        }

        adController.job

        refreshProfile()
        Countries.picturesUrl = context.getString(R.string.pictures_url)
        // GlobalScope is not tied to this view model, so the loader keeps running even after the
        // view model is cleared.
        GlobalScope.launch {
            CountryLoader(context).invokeSuspend()
        }

        viewModelScope.launch {
            // Any state other than Incoming posts EmptyState, so leaving the incoming state clears
            // the notice; Incoming itself is posted only if someone observes.
            routerHolder.callState.openSubscription().consumeEach { state ->
                when (state) {
                    is CallState.Incoming -> if (uiEvents.hasActiveObservers()) {
                        uiEvents.postValue(NotificationState.IncomingCallState(state.videoCallPush))
                    }
                    else -> uiEvents.postValue(NotificationState.EmptyState)
                }
            }
        }

        // Runs on Dispatchers.Default because getUser is called for each message; results go out
        // through postValue for that reason.
        viewModelScope.launch(Dispatchers.Default) {
            screenStack.observeInstantMessages().consumeEach { message ->
                if (message is MessageEvent.SentEvent) {
                    logDebug(getScreenName(), "currentScreen: ${navigationState.status}")
                    // Sent events without an authorId are skipped without a notice.
                    val senderId = message.message.authorId ?: return@consumeEach
                    val user = mediaRepository.getUser(senderId)

                    // Unknown senders, support users and video-call messages never produce a
                    // new-message notice.
                    if (user == null || user.isSupport || message.message.type == MessageType.VIDEO_CALL) {
                        return@consumeEach
                    }
                    // New-message notice only while idle and not on a call or chat screen
                    val state = routerHolder.callState.valueOrNull ?: CallState.Idle
                    // A call channel that has no value yet counts as Idle; navigationState.enabled
                    // must also be true.
                    if (navigationState.enabled && state == CallState.Idle) {
                        val current = navigationState.status
                        // status holds a class name, compared here with the names of the in-call,
                        // outgoing-call and messages screens.
                        if (current != InCallFragment::class.java.name && current != OutgoingCallFragment::class.java.name && current != MessagesFragment::class.java.name) {
                            if (uiEvents.hasActiveObservers()) {
                                uiEvents.postValue(
                                    NotificationState.NewMessageState(
                                        user
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch {
            pornDetector.observeEvents().collect {
                logDebug(getScreenName(), "PornDetectedEvent; $it")
                // Two separate checks: with a user and support notifications enabled, the event's
                // message is shown; with no user, PornDetectedState is posted; other events are
                // only logged.
                if (it is Event.PornDetectedEvent && it.user != null && permissionChecker.isSupportMessageNotification()) {
                    if (uiEvents.hasActiveObservers()) {
                        uiEvents.postValue(NotificationState.SupportMessageState(it.message))
                    }
                }
                if (it is Event.PornDetectedEvent && it.user == null) {
                    if (uiEvents.hasActiveObservers()) {
                        uiEvents.postValue(NotificationState.PornDetectedState)
                    }
                }
            }
        }
        viewModelScope.launch {
            loadingController.asyncWithDefaults(false)
        }
    }

    fun refreshProfile() {
        // The fully qualified name calls the top-level refreshProfile in this package rather than
        // this member, which would otherwise recurse.
        viewModelScope.launch { app.ui.screens.refreshProfile(this, this@ActivityViewModel) }
    }

    /**
     * Not called from init; playerService starts on every call, while the socket connects only if
     * getAuth reports a logged-in user at that moment.
     */
    fun startServices() {
        playerService.start()
        if (localProfileStore.getAuth().isLoggedIn) {
            socketClient.connect()
        }
    }

}
