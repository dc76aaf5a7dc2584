/*
 * Turns each non-null notification state into UI on the activity. Every state first clears inCall
 * and empties the alert container that sits above the content. While matching, an incoming call
 * becomes an inline card with answer and decline buttons; otherwise it launches a delayed full
 * call screen on the activity's lifecycle scope. New and support messages become Alerter popups,
 * the empty state only clears, and a nudity detection shows a dialog.
 */
package app.ui.screens

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.notification.ui.CallNotificationView
import app.notification.ui.NotificationState
import app.ui.dialog.NoNudityDialog
import app.ui.views.createAvatarPlaceholderWhite
import app.ui.views.getLatoBoldTypeface
import app.ui.views.loadCircleImageDefaults
import app.ui.views.logDebug
import com.appsflyer.R as AppsFlyerR
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext

internal class TopNotificationObserver(val activity: AppActivity) : Observer<NotificationState?> {

  override fun onChanged(it: NotificationState?) {
    // A null state changes nothing, so whatever was shown before stays.
    it?.also {
      activity.logDebug(activity.logTag, "handleTopNotifications: $it")
      // Reset before branching, so only a card built in this call can set inCall back to true.
      activity.analyticsState.inCall = false
      activity.alertLayout.alertContainer.apply {
        removeAllViews()
        when (it) {
          is NotificationState.IncomingCallState -> {
            // This always logs false, because inCall was reset just above.
            activity.logDebug(activity.logTag, "inCall: ${activity.analyticsState.inCall}")
            activity.logDebug(activity.logTag, "inMatching: ${activity.analyticsState.inMatching}")
            if (activity.analyticsState.inMatching) {
              // A missing avatar or name falls back to an empty string.
              val callNotificationView = CallNotificationView(
                  it.videoCallPush.user?.avatar?.pictureCropped ?: "",
                  it.videoCallPush.user?.name ?: "")
              val view = callNotificationView.createView(AnkoContext.create(activity, activity))
              callNotificationView.answerButton.onClick(activity, it, CallActionType.ANSWER_CALL)
              callNotificationView.declineButton.onClick(activity, it, CallActionType.DECLINE_CALL)
              addView(view)
              // Raises the alert container above its sibling content frame, so the card draws over
              // the current screen.
              bringToFront()
              activity.analyticsState.inCall = true
            } else {
              // The job is tied to the activity's lifecycle, so it is cancelled with the
              // activity.
              activity.lifecycleScope.launch(Dispatchers.Main) {
                // Opens the full call screen after 500 ms, unless the status already names
                // InCallFragment.
                handleTopNotifications(activity, it)
              }
            }
          }
          is NotificationState.NewMessageState -> {

            with(Alerter.create(activity, R.layout.receive_message_popup)) {
              getLayoutContainer()?.let { container ->
                val name = container.findViewById<TextView>(R.id.name)!!
                name.setTypeface(name.getLatoBoldTypeface())
                // Falls back to "Somebody" when the sender has no name.
                name.text = it.user.name ?: "Somebody"
                val avatar = container.findViewById<ImageView>(R.id.avatar)!!
                avatar.loadCircleImageDefaults(it.user.avatar?.pictureCropped,
                    placeholder = container.createAvatarPlaceholderWhite(it.user.getGender(), avatar.width))
              }
              setBackgroundColorRes(R.color.transparent)
              enableSwipeToDismiss()
              // If alert is null, no tap handler is attached, but the popup is still shown.
              alert?.onClick(activity, it, CallActionType.MESSAGE_TAP)
              show()
            }
          }

          is NotificationState.SupportMessageState -> {

            Alerter.create(activity, R.layout.receive_support_message_popup).apply {
              getLayoutContainer()?.let { container ->
                val name = container.findViewById<TextView>(R.id.name)!!
                name.setTypeface(name.getLatoBoldTypeface())
                container.findViewById<TextView>(AppsFlyerR.id.message)!!.text = it.message
                // Support messages always show a fixed drawable instead of a user picture.
                container.findViewById<ImageView>(R.id.avatar)!!.setImageResource(R.drawable.top_notification_avatar)
              }
              setBackgroundColorRes(R.color.transparent)
              enableSwipeToDismiss()
              show()
            }

          }

          NotificationState.EmptyState -> {
            activity.analyticsState.inCall = false
            activity.alertLayout.alertContainer.removeAllViews()
          }

          NotificationState.PornDetectedState -> {
            // The alert container was already emptied above, so only the dialog remains visible.
            NoNudityDialog().showSafely(activity.supportFragmentManager)
          }
        }
      }
    }
  }
}
