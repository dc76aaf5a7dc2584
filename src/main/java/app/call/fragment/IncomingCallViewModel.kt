package app.call.fragment

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.call.CallInfo
import app.call.CallRepository
import app.call.VideoCallPush
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.lifecycle.ActivityHolder
import app.ui.views.logDebug
import app.ui.views.logError
import app.model.queen.QueenStatus
import app.profile.model.UserRole
import app.settings.AppConfigGateway
import app.social.model.User
import app.ui.base.FlowViewModel
import app.premium.shared.flow.feature.PremiumFeature
import com.video.chat.ui.screens.AppActivity
import com.video.chat.ui.screens.CallActivity
import com.videochat.olivelite.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IncomingCallViewModel(
    private val videoCallPush: VideoCallPush?,
    private val startAppOnClear: Boolean,
    private val autoAccept: Boolean,
) : FlowViewModel(), KoinComponent {

    private var callAcceptedInApp = false

    private val context by inject<Context>()
    private lateinit var videoCallInfo: CallInfo
    private var ringtonePlayer: MediaPlayer? = null
    private var vibrationJob: Job? = null

    private val callRepository: CallRepository by inject()
    private val activityHolder: ActivityHolder by inject()
    private val userSessionRepository: LocalProfileStore by inject()
    private val settingsRepository: AppConfigGateway by inject()
    private val analyticsRepository: AnalyticsTracker by inject()

    val userLiveData: MutableLiveData<User> = MutableLiveData()
    val priceLiveData: MutableLiveData<Int> = MutableLiveData()
    val connectingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val callActionEvents: app.image.event.SingleLiveEvent<CallAction> = app.image.event.SingleLiveEvent()
    val callTokenEvents: app.image.event.SingleLiveEvent<String> = app.image.event.SingleLiveEvent()

    /**
     * The caller's video arrived: the call is answered, so the connect timeout stops.
     */
    fun callStarted(uid: Int) {
        logDebug(this, TAG, "callStarted: $uid")
        connectJob.cancel()
        callRepository.answerCall(videoCallInfo)
    }

    fun onVideoClick() = acceptCall()

    /**
     * Declined: the server is told (POST /callCancel) and the missed-call timer stops.
     */
    fun closeIncomingCall() {
        missedCallJob.cancel()
        analyticsRepository.trackCallDeclined()
        callRepository.endCall(videoCallInfo)
    }

    // Ends the call when it is not answered within 40 seconds
    private val missedCallJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
        // Started only when the call is not auto-accepted, and cancelled by acceptCall, so it only
        // fires for a call left unanswered for 40 s.
        delay(40000)
        callRepository.endCall(videoCallInfo)
    }

    // Leaves the flow when the accepted call does not connect within the configured timeout
    private val connectJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
        connectingLiveData.postValue(true)
        val settings = settingsRepository.configUpdates.first()
        // The timeout is configured in seconds; a value of 30 waits 30000 ms before leaving the
        // flow.
        delay(settings.videoJoinTimeout * 1000L)
        if (!isActive) return@launch

        logDebug(IncomingCallViewModel@this, TAG, "answerTimeout finishFlow")
        flowRouter.finishFlow()
    }.apply {
        // Runs on normal completion and on cancellation alike, including when viewModelScope is
        // cancelled, so the connecting flag never stays true.
        invokeOnCompletion {
            connectingLiveData.postValue(false)
        }
    }

    init {
        logDebug(this, TAG, "init")
        analyticsRepository.trackCallDirection("incoming")
        val callPush = videoCallPush
        if (callPush != null) {
            val callerId = callPush.user?.userId
            if (callerId != null) {
                videoCallInfo = CallInfo(
                    callId = callPush.call?.callId,
                    channelId = callPush.call?.channelId,
                    price = callPush.call?.price ?: 0,
                    status = QueenStatus.ONLINE
                )
                viewModelScope.launch {
                    val user = callPush.user
                    if (user != null) {
                        userLiveData.postValue(user)
                        // Only the QUEEN role is shown the per-minute price.
                        if (userSessionRepository.profile.role == UserRole.QUEEN) {
                            priceLiveData.postValue(callPush.call?.price)
                        }
                    } else {
                        logError(this, TAG, "User not found")
                        flowRouter.finishFlow()
                    }
                }
            } else {
                logError(this, TAG, "callPush.user?.id is null")
                flowRouter.finishFlow()
            }
        } else {
            logError(this, TAG, "videoCallPush is null")
            flowRouter.finishFlow()
        }

        // The ringtone and vibration start even when init has already finished the flow; onCleared
        // stops both.
        ringtonePlayer = MediaPlayer.create(context, R.raw.ring).apply {
            isLooping = true
            // The legacy music stream ties the ringtone volume to the media volume.
            setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
            start()
        }

        vibrationJob = viewModelScope.launch(Dispatchers.IO) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            while (isActive) {
                if (Build.VERSION.SDK_INT >= 26) {
                    // 255 is the highest amplitude a one-shot effect accepts.
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            1000L,
                            255
                        )
                    )
                } else {
                    // Before API 26 only a duration can be given, with no amplitude.
                    vibrator.vibrate(1000L)
                }
                // The delay runs from the start of each buzz, so the cycle is 1000 ms of vibration
                // then 1500 ms of silence, repeating every 2500 ms until cancelled.
                delay(1500L + 1000L)
            }
        }

        viewModelScope.launch {
            // Auto-accept or the missed-call timer only begins 200 ms after init.
            delay(200L)
            if (autoAccept) {
                acceptCall()
            } else {
                missedCallJob.start()
            }
        }
    }

    override fun onCleared() {
        // Falls back to the main screen when the call ends without being handed over in-app;
        // CLEAR_TASK with NEW_TASK replaces the current task.
        if (startAppOnClear && !callAcceptedInApp) {
            logDebug(this, TAG, "onCleared start AppActivity")
            val intent = Intent(context, AppActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        ringtonePlayer = null
        vibrationJob?.cancel()
        super.onCleared()
    }

    override fun getScopeName(): String = "callInfo"

    override fun getScreenName(): String = TAG

    fun acceptCall() {
        missedCallJob.cancel()
        analyticsRepository.trackCallEnd()
        ringtonePlayer?.stop()
        ringtonePlayer?.release()
        // Cleared after release so onCleared does not call stop on a released player.
        ringtonePlayer = null
        vibrationJob?.cancel()

        viewModelScope.launch {
            if (userSessionRepository.profile.isPremium() || userSessionRepository.profile.role == UserRole.QUEEN) {
                videoCallInfo.channelId?.let {
                    callTokenEvents.postValue(it)
                    // The connect timeout only starts when a channel id exists; without one, no
                    // token is posted and the flag is never raised.
                    connectJob.start()
                }
            } else {
                logDebug(this, TAG, "acceptCall not premium user")
                if (activityHolder.activity.get() is CallActivity) {
                    logDebug(this, TAG, "acceptCall CallActivity")
                    // Marks the call as handled here so onCleared does not launch a second
                    // AppActivity without the push extras.
                    callAcceptedInApp = true
                    activityHolder.activity.get()?.finish()

                    val intent = Intent(context, AppActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtras(Bundle().apply {
                            // The whole push is stored under this key so the relaunched
                            // AppActivity can pick up the incoming call.
                            putSerializable("ingoing_call_user_id", videoCallPush)
                        })
                    }
                    context.startActivity(intent)
                } else {
                    logDebug(this, TAG, "acceptCall AppActivity")
                    val callerUser = videoCallPush?.user
                    if (callerUser != null) {
                        callActionEvents.postValue(
                            CallAction.AnchoredCallAction(
                                anchor = PremiumFeature.RECEIVE_CALL,
                                user = callerUser,
                                referrer = "video_call_accept_button"
                            )
                        )
                    }
                }
            }
        }
    }

    private companion object {
        private const val TAG = "IncomingCallViewModel"
    }

    sealed class CallAction {
        class AnchoredCallAction(
            val anchor: PremiumFeature,
            val user: User,
            val referrer: String,
        ) : CallAction() {
            /**
             * Value equality over all three fields, since this is not a data class.
             */
            override fun equals(other: Any?): Boolean {
                return this === other || (other is AnchoredCallAction && anchor == other.anchor && user == other.user && referrer == other.referrer)
            }

            override fun hashCode(): Int {
                return 31 * (31 * anchor.hashCode() + user.hashCode()) + referrer.hashCode()
            }

            override fun toString(): String = "OpenSubscription(anchor=$anchor, user=$user, referrer=$referrer)"
        }
    }
}
