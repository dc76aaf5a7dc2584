/*
 * Implements the matching gateway over two transports: REST calls through RetrofitRunner to
 * request, cancel, end and report matches, and a socket connection for live events. On
 * construction it starts a collector on Dispatchers.Default that reads socket events. It parses
 * MATCH_INFO payloads into MatchingChannel and republishes them as matchEvents, and turns
 * FACE_DETECTED payloads into skip messages buffered in matchFlow. requestMatch opens the socket
 * before posting the match request. Every call takes its identity from the locally stored auth.
 */
package app.data.matching

import android.util.Log
import app.ui.views.DeviceInfo
import com.video.chat.billing.model.UserId
import app.chat.model.SignalWrapper
import app.chat.model.Skip
import app.data.repository.local.LocalProfileStore
import app.ui.views.logDebug
import app.matching2.MatchingGateway
import app.matching.model.FaceDetectedMessage
import app.matching.model.Gender
import app.matching.model.MatchSkipMessage
import app.matching.model.MatchingChannel
import app.matching.model.MatchingFilter
import app.network2.RetrofitRunner
import com.video.chat.remote.api.MatchingApi
import app.network.monitor.SocketClient
import app.network.monitor.SocketType
import d.a.a.result.ErrorResult
import d.a.a.result.Result
import d.a.a.result.Success
import d.a.a.result.match.MatchRequest
import com.google.gson.Gson
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class MatchingGatewayImpl : CoroutineScope, MatchingGateway, KoinComponent {
    override val coroutineContext: CoroutineContext = Dispatchers.Default

    private val gson by inject<Gson>()
    private val requestExecutor by inject<RetrofitRunner>()
    private val matchingApi by inject<MatchingApi>()
    private val socketClient by inject<SocketClient>()

    /**
     * No replay or extra buffer: with subscribers, emit suspends until each has taken the event;
     * with none, the event is dropped.
     */
    private val matchChannel = MutableSharedFlow<MatchingChannel>()
    /**
     * Holds up to 50 skip messages; trySend fails without suspending when it is full, so further
     * messages are lost.
     */
    private val matchFlow = Channel<MatchSkipMessage>(50)

    private val userSession by inject<LocalProfileStore>()
    private val appConfig by inject<DeviceInfo>()

    /**
     * The bearer token is used as the user id in the API paths below.
     */
    private val userId: String
        get() = userSession.auth.bearerToken
    private val userName: String
        get() = userSession.auth.userName
                ?: ""

    init {
        logDebug(message = "init")
        launch {
            socketClient.events.consumeEach { msg ->
                Log.d("TEST_MATCHING","consumeEach-> SocketsMessage = $msg" )
                // The try sits inside consumeEach, so a malformed payload loses only that message
                // instead of ending the collector and cancelling the socket event channel.
                try {
                    when (msg.type) {
                        SocketType.MATCH_INFO -> {
                            val event = gson.fromJson(msg.data, MatchingChannel::class.java)
                            matchChannel.emit(event)
                        }
                        SocketType.FACE_DETECTED -> {
                            val event = gson.fromJson(msg.data, SignalWrapper::class.java)
                            // The wrapper's data is parsed a second time, as a Skip.
                            val skipMessage = gson.fromJson(event.data, Skip::class.java)
                            matchFlow.trySend(skipMessage.matchSkipMessage)
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override suspend fun stopMatching() {
        val matchRequest = MatchRequest(deviceId = appConfig.androidId, token = userSession.auth.token)
        requestExecutor.executeRequest(
            matchingApi.cancelMatchRequest(userId,
                    matchRequest)
        )
    }

    override fun leaveChannel(userId: String) {
        // Fire-and-forget: leaveChannel returns at once, the request runs outside this gateway's
        // scope, and its result is discarded.
        GlobalScope.launch {
            // The path uses this gateway's own user id; the argument is sent separately, wrapped
            // in UserId.
            requestExecutor.executeRequest(matchingApi.endMatching(this@MatchingGatewayImpl.userId, UserId(userId)))
        }
    }

    override suspend fun requestMatch(filter: MatchingFilter): Result<Unit> {
        val matchRequest = MatchRequest(
                matchingGender = if (filter.gender == Gender.All) null else filter.gender,
                deviceId = appConfig.androidId,
                token = userSession.auth.token
        )
        socketClient.connect()
        val res = requestExecutor.executeRequest(
            matchingApi.requestMatch(userId,
                    matchRequest)
        )
        // An error keeps its exception in a new ErrorResult; any other outcome becomes
        // Success(Unit), whatever its payload.
        return if (res is ErrorResult<*>) ErrorResult(res.exception) else Success(Unit)
    }

    override fun notifyMatchSkip(profileId: String?, channel: String?) {
        // A null profile id or channel is sent as an empty string.
        val faceDetectedMessage = FaceDetectedMessage(channel.orEmpty(), profileId.orEmpty(), userSession.auth.token)
        socketClient.send("app/matchFaceDetected", faceDetectedMessage)
    }

    override suspend fun reportUser(matchId: String) {
        // Posts the id wrapped in MatchId to matchingApi.startMatching and drops the result.
        requestExecutor.executeRequest(matchingApi.startMatching(userId, MatchId(matchId)))
    }

    override val matchEvents: Flow<MatchingChannel> get() {
        return matchChannel
    }

}
