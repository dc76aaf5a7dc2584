package app.ui.screens

import android.view.View
import app.call.CallInfo
import app.call.CallRepository
import app.model.queen.QueenStatus
import app.notification.ui.NotificationState
import app.ui.views.openChatWith
import com.tapadoo.alerter.Alerter
import com.video.chat.ui.screens.AppActivity
import org.koin.android.ext.android.get

/** What a tap on a top notification does. */
enum class CallActionType { ANSWER_CALL, DECLINE_CALL, MESSAGE_TAP }

/**
 * A tap clears the banners, then answer opens the incoming call, decline cancels it on the server
 * and a message tap opens the chat with its sender.
 */
internal fun View?.onClick(activity: AppActivity, state: NotificationState, type: CallActionType) {
  this?.setOnClickListener {
    activity.alertLayout.alertContainer.removeAllViews()
    Alerter.clearCurrent(activity)
    when (type) {
      CallActionType.ANSWER_CALL -> activity.openCall((state as NotificationState.IncomingCallState).videoCallPush, activity.analyticsState.status == null)
      CallActionType.DECLINE_CALL -> (state as NotificationState.IncomingCallState).videoCallPush.call.let {
        activity.get<CallRepository>().endCall(CallInfo(it?.callId, it?.channelId, it?.price ?: 0, QueenStatus.ONLINE))
      }
      CallActionType.MESSAGE_TAP -> (state as NotificationState.NewMessageState).user.id?.let {
        activity.navigator.openChatWith(it, activity.analyticsState.status != null, false)
      }
    }
  }
}
