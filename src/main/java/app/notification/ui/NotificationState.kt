/*
 * Lists the notification kinds as a sealed hierarchy. Two states carry no data, and the other
 * three carry a message, a user or a call push.
 */
package app.notification.ui

import app.call.VideoCallPush
import app.social.model.User

/**
 * The label is only a constructor argument and is not stored.
 */
sealed class NotificationState(label: String) {
    object EmptyState : NotificationState("Nothing")

    object PornDetectedState : NotificationState("PornDetected")

    data class SupportMessageState(val message: String) : NotificationState("SupportMessage")
    data class NewMessageState(val user: User) : NotificationState("NewMessage")
    data class IncomingCallState(val videoCallPush: VideoCallPush) : NotificationState("IncomingCall")
}
