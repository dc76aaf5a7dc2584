package app.ui.screens

import app.call.VideoCallPush
import app.flow.CallFlowScreen
import app.flow.IngoingCall
import app.flow.ScreensFlow
import com.video.chat.ui.screens.CallActivity
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Replace

/**
 * autoAccept is passed through unchanged to IngoingCall; the user comes from the push itself.
 */
suspend fun openCall(activity: CallActivity, call: VideoCallPush, autoAccept: Boolean) {
  activity.callRenderer.applyCommands(
    arrayOf<Command>(
      BackTo(null),
      Replace(CallFlowScreen(
        ScreensFlow(
          IngoingCall(call.user, call, autoAccept)
        )
      ))
    )
  )
}
