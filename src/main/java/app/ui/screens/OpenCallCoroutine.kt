package app.ui.screens

import app.call.VideoCallPush
import app.flow.CallFlowScreen
import app.flow.IngoingCall
import app.flow.ScreensFlow
import com.video.chat.ui.screens.CallActivity
import d.h.a.a.b
import d.h.a.a.e
import d.h.a.a.j

/**
 * isVideo is passed through unchanged to IngoingCall; the user comes from the push itself.
 */
suspend fun openCall(activity: CallActivity, call: VideoCallPush, isVideo: Boolean) {
  activity.callRenderer.value.a(
    arrayOf<e>(
      b(null),
      j(CallFlowScreen(
        ScreensFlow(
          IngoingCall(call.user, call, isVideo)
        )
      ))
    )
  )
}
