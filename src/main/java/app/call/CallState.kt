/*
 * Closed set of call phases emitted through callState, each with a label and the call data it
 * carries.
 */
package app.call

sealed class CallState(val label: String) {
    object Idle : CallState("Idle")
    data class Incoming(val videoCallPush: VideoCallPush) : CallState("Incoming")
    data class Outgoing(val callInfo: CallInfo) : CallState("Outgoing")
    data class InCall(val callInfo: CallInfo) : CallState("InCall")
}
