package app.chat.messages

import app.call.CallSource
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.PreviewUserScreen
import app.flow.ScreensFlow
import app.social.model.User

/** Screens the chat opens: the partner's profile preview and an outgoing friend call. */
fun MessagesViewModel.openProfile(userId: String) = flowRouter.navigateTo(PreviewUserScreen(userId))

fun MessagesViewModel.requestFriendCall(user: User) =
    flowRouter.startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(user, CallSource.FRIEND_CALL))))
