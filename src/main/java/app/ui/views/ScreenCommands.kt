package app.ui.views

import app.flow.StartFlowScreen as Auth
import app.flow.ConversationFlow as Chat
import app.flow.ScreensFlow as FlowArgs
import app.flow.LoginScreen as Login
import app.flow.MatchingScreen as Main
import app.flow.MainFlowScreen as MainFlow
import app.flow.ResetPassword
import app.flow.CallFlowScreen
import app.flow.IngoingCall
import app.flow.ScreensFlow
import app.call.VideoCallPush

import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace

// Moved here from ViewsKt.kt: the navigation helpers that build app.flow screens, so that ViewsKt
// compiles apart from the fragments those screens create.

fun Navigator.openChatWith(userId: String, addChat: Boolean, google: Boolean) {
    logDebug("ActivityNavigator", "openChatWith, userId: $userId")
    val commands = if (addChat) {
        // With google set, the chat replaces the current screen. Otherwise it is pushed on top.
        if (google) {
            arrayOf<Command>(Replace(Chat(userId)))
        } else {
            arrayOf<Command>(Forward(Chat(userId), false))
        }
    } else {
        // This clears the stack to the root, makes the main flow the root, then pushes the chat,
        // so Back from the chat lands on main.
        arrayOf<Command>(BackTo(null), Replace(MainFlow(FlowArgs(Main()))), Forward(Chat(userId), false))
    }
    applyCommands(commands)
}

fun Navigator.showLoginScreen() {
    // This clears back to the root, then swaps the root for the auth flow's login screen.
    applyCommands(arrayOf<Command>(BackTo(null), Replace(Auth(FlowArgs(Login())))))
}

fun Navigator.showResetPassword(token: String) {
    applyCommands(
        arrayOf<Command>(
            BackTo(null),
            Replace(Auth(FlowArgs(Login()))),
            Forward(Auth(FlowArgs(ResetPassword(token))), false)
        )
    )
}

/**
 * With an empty stack the main flow becomes the root under the call, so ending the call lands on main.
 */
fun Navigator.openIncomingCall(call: VideoCallPush, emptyStack: Boolean) {
    val screen = CallFlowScreen(ScreensFlow(IngoingCall(call.user, call, false)))
    applyCommands(if (emptyStack) arrayOf(BackTo(null), Replace(MainFlow(FlowArgs(Main()))), Forward(screen, false))
        else arrayOf(Forward(screen, false)))
}
