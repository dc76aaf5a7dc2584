/*
 * After a half-second delay, opens the incoming call unless the analytics status already names
 * InCallFragment. The state must be IncomingCallState or the cast throws.
 */
package app.ui.screens

import app.call.fragment.InCallFragment
import app.notification.ui.NotificationState
import com.video.chat.ui.screens.AppActivity
import kotlinx.coroutines.delay

suspend fun handleTopNotifications(activity: AppActivity, it: NotificationState) {
  delay(500L)
  // Show call notification if not already in call
  if (activity.analyticsState.status != InCallFragment::class.java.name) {
    activity.openCall((it as NotificationState.IncomingCallState).videoCallPush, false)
  }
}
