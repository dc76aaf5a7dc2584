/*
 * Tracks one active call and talks to the call API for starting, cancelling, pricing, rating and
 * per-minute reporting. Each request reads the auth token from the local profile store, runs
 * through the Retrofit runner and uses the response's data field. currentCallId and callState are
 * shared by all methods: incoming, outgoing and answered calls set the id and emit the matching
 * state, while endCall and a matching remoteEndCall reset both to idle. Dependencies are resolved
 * from Koin lazily, on first use.
 */
package app.call

import app.call.rating2.RateConversation
import app.data.repository.local.LocalProfileStore
import app.ui.views.logDebug
import app.matching2.MatchingChecker
import app.network2.RetrofitRunner
import com.video.chat.remote.api.CallApi
import app.profile.model.Profile
import app.users.UsersGateway
import app.social.model.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Date

class CallRepositoryImpl : CallRepository, KoinComponent {

    private val userManager by lazy {
        get<LocalProfileStore>()
    }
    private val callApi by lazy {
        get<CallApi>()
    }

    private val executor by lazy {
        get<RetrofitRunner>()
    }

    private val callNotifier by lazy {
        get<MatchingChecker>()
    }

    private val userCache by lazy {
        get<UsersGateway>()
    }

    /**
     * Conflated, so a late subscriber receives only the latest state; Idle is offered at
     * construction so the first subscriber sees it before any call.
     */
    override val callState = ConflatedBroadcastChannel<CallState>()

    init {
        callState.offer(CallState.Idle)
    }

    /**
     * Id of the call being handled; null means no call is tracked, which lets incomingCall accept
     * a new push.
     */
    private var currentCallId: String? = null

    override fun incomingCall(videoCallPush: VideoCallPush) {
        logDebug(this, "CallRepositoryImpl", "incomingCall, callInfo: $videoCallPush")
        // A second push while a call is tracked is dropped; if a push carries no call id, the id
        // stays null and later pushes are not blocked.
        if (currentCallId != null) {
            logDebug(this, "CallRepositoryImpl", "incomingCall, already incomming call: $currentCallId, exit")
            return
        }
        currentCallId = videoCallPush.call?.callId
        callState.offer(CallState.Incoming(videoCallPush))
    }

    override suspend fun startCall(user: User, fromScreen: CallSource): CallInfo? {
        logDebug(this,"CallRepositoryImpl", "startCall, userId: ${user.userId}, fromScreen: $fromScreen")
        val token = userManager.getAuth().token()
        // A user without an id yields null without any network request.
        val userId = user.userId ?: return null
        return executor.executeRequest(callApi.startCall(token, userId, fromScreen.value))
            .data
            ?.also {
                // Only a response with data records the id and emits Outgoing; null data leaves
                // the state unchanged.
                currentCallId = it.callId
                callState.offer(CallState.Outgoing(it))
            }
    }

    override fun answerCall(callInfo: CallInfo) {
        logDebug(this, "CallRepositoryImpl", "answerCall, callInfo: $callInfo")
        currentCallId = callInfo.callId
        callState.offer(CallState.InCall(callInfo))
    }

    override fun endCall(callInfo: CallInfo) {
        logDebug(this, "CallRepositoryImpl", "endCall, callInfo: $callInfo")
        // The cancel request runs in the background, so the Idle state below is emitted before the
        // server answers.
        GlobalScope.launch {
            val callId = callInfo.callId ?: return@launch
            val authToken = userManager.getAuth().token()
            val endPush = executor.executeRequest(callApi.cancelCall(authToken, callId))
                .data ?: return@launch
            // pick the other participant of the call
            val myId = endPush.callInfo?.callerId
            // If the caller id matches our cached profile id we placed the call, so the other side
            // is the callee; otherwise it is the caller.
            val secondUser = if (myId == userManager.getCachedProfile().id) endPush.calleeUser else endPush.callerUser
            if (secondUser == null) return@launch
            // Stamps the other user with the current time as matchingTime before handing them and
            // the end push to the matching checker.
            userCache.updateUser(secondUser.copy(matchingTime = Date()))
            secondUser.userId?.let {
                callNotifier.validateProfile(it, endPush)
            }
        }

        callState.offer(CallState.Idle)
        currentCallId = null
    }

    override suspend fun getCallPrice(userId: String,fromScreen: CallSource): CallPrice? {
        logDebug(this, "CallRepositoryImpl", "getCallPrice, userId: $userId")
        val token = userManager.getAuth().token()
        return executor.executeRequest(callApi.getCallPrice(token, userId,fromScreen.value)).data
    }

    override fun remoteEndCall(callId: String) {
        logDebug(this, "CallRepositoryImpl", "remoteEndCall, this.callId: $currentCallId, callId: $callId")
        // End signals for another call, or for a call already cleared, are ignored.
        if (currentCallId == callId) {
            callState.offer(CallState.Idle)
            currentCallId = null
        }
    }

    override suspend fun rateConversation(conversation: RateConversation) {
        logDebug(this, "CallRepositoryImpl", "rateConversation, data: $conversation")
        val token = userManager.getAuth().token()
        executor.executeRequest(callApi.rateCall(token, conversation))
    }

    override suspend fun reportMinute(callInfo: CallInfo): Profile? {
        logDebug(this, "CallRepositoryImpl", "reportMinute, callInfo: $callInfo")
        val callId = callInfo.callId ?: return null
        val token = userManager.getAuth().token()
        val profile = executor.executeRequest(callApi.callMinute(token, callId)).data
        // A returned profile replaces the locally stored one, keeping local data in step with the
        // server after each reported minute.
        return if (profile != null) {
            userManager.saveProfile(profile)
            profile
        } else {
            null
        }
    }
}
