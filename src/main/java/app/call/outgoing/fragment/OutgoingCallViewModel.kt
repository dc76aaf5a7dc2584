/*
 * Runs the outgoing-call screen: creating the model starts a looping ringtone and, if both the
 * call source and the target user are present, starts a call through StartCallUseCase. A null
 * result, a result missing its call or channel id, or a callee already in a call (INACALL) goes to
 * endCall. Any other result is stored in currentCall, and a 40 s timeout ends the call unless
 * stopRingtone or cancelCall cancels it first. endCall builds a VideoCallEndPush from the local
 * profile and the call, passes it to validateProfile, then exits. timeoutJob, currentCall and
 * ringtonePlayer are shared by init, the two public methods and onCleared.
 */
package app.call.outgoing.fragment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.call.CallInfo
import app.call.CallRepository
import app.call.CallSource
import app.call.StartCallUseCase
import app.call.VideoCallEndPush
import app.call.fragment.IncomingCallViewModel
import app.image.event.SingleLiveEvent
import app.matching2.MatchingChecker
import app.model.queen.QueenStatus
import app.social.model.User
import app.ui.base.FlowViewModel
import app.users.UsersGateway
import app.data.repository.local.LocalProfileStore
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get

/**
 * ViewModel for managing outgoing call logic and state
 * 
 * Handles:
 * - Call initiation
 * - Timeout management (40 seconds)
 * - Ringtone playback
 * - Ending the call and navigating back
 */
class OutgoingCallViewModel(
    private val callParams: User?,
    private val fromScreen: CallSource?
) : FlowViewModel() {

    private val tag = "OutgoingCallViewModel"

    // Infrastructure
    private val context: Context by lazy { get() }
    /**
     * Each dependency is resolved through Koin on first use, but preferences and context are used
     * during init, so those two resolve at construction.
     */
    private val callRepository: LocalProfileStore by lazy { get() }
    private val appConfig: UsersGateway by lazy { get() }
    private val startCallUseCase: StartCallUseCase by lazy { get() }
    private val signalRepository: MatchingChecker by lazy { get() }
    private val preferences: AnalyticsTracker by lazy { get() }
    private val calls: CallRepository by lazy { get() }

    
    // Core State LiveData 
    val userNameState = SingleLiveEvent<String>()
    val callState = SingleLiveEvent<IncomingCallViewModel.CallAction>()
    val callInfoLiveData = MutableLiveData<User>()
    val remoteNameState = SingleLiveEvent<String>() 
    // Asks the call screen to close
    val closeEvent = SingleLiveEvent<Unit>()

    // Timeout Management
    private var timeoutJob: Job? = null
    private var currentCall: CallInfo? = null
    
    // Ringtone Management
    private var ringtonePlayer: android.media.MediaPlayer? = null
    
    override fun getScreenName() = tag
    override fun getScopeName() = "callInfo"
    
    init {
        preferences.trackCallType("outgoing")
        
        // Initialize outgoing call
        viewModelScope.launch(Dispatchers.Default) {
            // A missing source or a missing user both end with flowRouter.exit() after 500 ms,
            // without any call request.
            if (fromScreen != null) {
                callParams?.let { user ->
                    callInfoLiveData.postValue(user)
                    
                    // Start call immediately inside the launch block
                    viewModelScope.launch() {
                        val call = asyncWithDefaults(startCallUseCase, StartCallUseCase.Params(user, fromScreen ?: CallSource.FRIEND_CALL)).await()
                        
                        if (call == null) {
                            callFailed(call = null)
                            return@launch
                        }
                        if (call.callId == null || call.channelId == null) {
                            callFailed(call)
                        } else if (call.status == QueenStatus.INACALL) {
                            val userName = user.name ?: "User"
                            // The event is only fired when something observes it; otherwise it is
                            // skipped.
                            if (userNameState.hasObservers())
                                userNameState.value = userName
                            delay(1000)
                            callFailed(call)
                        } else {
                            // currentCall is set only on this branch, so cancelCall reports a call
                            // to the server only after the call has started successfully.
                            currentCall = call
                          
                            call.channelId?.let { remoteName ->
                                if (remoteNameState.hasObservers())
                                    remoteNameState.value = remoteName
                            }
                            
                            // Set timeout and wait for it
                            timeoutJob = viewModelScope.launch {
                                delay(40000)
                                callFailed(call)
                            }
                            timeoutJob?.join() ?: callFailed(null)
                        }
                    }
                } ?: run {
                    logError(this, tag, "user is null")
                    withContext(Dispatchers.Main) {
                        delay(500)
                        flowRouter.exit()
                    }
                }
            } else {
                logError(this, tag, "fromScreen is null")
                delay(500)
                withContext(Dispatchers.Main) {
                    flowRouter.exit()
                }
            }
        }
        
        // Initialize ringtone
        ringtonePlayer = android.media.MediaPlayer.create(context, R.raw.ring).apply {
            isLooping = true
            if (isPlaying) pause()
            setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC)
                    .build()
            )
            start()
        }
    }
    
    /**
     * After stopRingtone, ringtonePlayer is null, so the calls here do nothing. stop always comes
     * before release, and release before the field is cleared.
     */
    override fun onCleared() {
        
        // Clean up ringtone resources
        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        ringtonePlayer = null
        
        // Cancel timeout
        timeoutJob?.cancel()
        
        super.onCleared()
    }
    
    /**
     * The callee joined: the ringing and the 40 s no-answer timeout stop.
     */
    fun stopRingtone() {
        timeoutJob?.cancel()
        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        ringtonePlayer = null
    }

    /**
     * The caller cancels: the server is told (POST /callCancel), then the screen closes.
     */
    fun cancelCall() {
        logDebug(this, tag, "cancelCall")
        timeoutJob?.cancel()
        // If no call has started, only the timer is cancelled and the screen closes.
        currentCall?.let { calls.endCall(it) }
        viewModelScope.launch(Dispatchers.Main) { flowRouter.exit() }
    }

    /**
     * Handles call failure from coroutine context
     */
    private fun callFailed(call: CallInfo?) {
        logDebug(this, tag, "callFailed")
        endCall(call)
    }

    private fun endCall(call: CallInfo?) {
        logDebug(this, tag, "endCall")
        viewModelScope.launch(Dispatchers.Main) {

            // Rebuilds the profile request with the current likedByAll count to form the body of
            // the end-call push.
            val requestBody =
                callRepository.getProfile().toRequest(appConfig.currentLikedByCount().likedByAll)
            // Missing parts of the call fall back to defaults. With call == null, the push carries
            // an empty channel id, an empty call id and price 0, along with the local profile id
            // and the callee's userId, or an empty string if there is no callee.
            val videoCallEndPush = VideoCallEndPush(
                requestBody, callParams, VideoCallEndPush.EndCallInfo(
                    call?.channelId ?: "",
                    callRepository.getProfile().id,
                    callParams?.userId ?: "",
                    price = call?.price ?: 0,
                    callId = call?.callId ?: ""
                )
            )
            // The end-call push is sent keyed by the callee's userId before the screen exits.
            signalRepository.validateProfile(callParams?.userId ?: "", videoCallEndPush)
            flowRouter.exit()
        }
    }


}
