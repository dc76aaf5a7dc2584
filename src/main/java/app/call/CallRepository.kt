/*
 * Contract for placing, receiving, answering, ending, pricing, rating and per-minute billing of
 * video calls; observers follow call progress through the conflated callState channel, which keeps
 * only the latest state.
 */
package app.call

import app.call.rating2.RateConversation
import app.profile.model.Profile
import app.social.model.User
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface CallRepository {
  fun incomingCall(videoCallPush: VideoCallPush)
  suspend fun startCall(user: User, fromScreen: CallSource): CallInfo?
  fun answerCall(callInfo: CallInfo)
  fun endCall(callInfo: CallInfo)

  suspend fun getCallPrice(userId: String, fromScreen: CallSource): CallPrice?
  fun remoteEndCall(callId: String)

  val callState: ConflatedBroadcastChannel<CallState>

  suspend fun rateConversation(conversation: RateConversation)

  suspend fun reportMinute(callInfo: CallInfo): Profile?
}
