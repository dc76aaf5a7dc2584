package app.chat.messages

import app.call.CallSource
import app.profile.model.UserRole
import app.ui.views.logError
import kotlinx.coroutines.CoroutineScope

suspend fun MessagesViewModel.startVideoCall(
  scope: CoroutineScope
) {

  selectedUser.d().let {

    if (it == null) {
      logError(scope, TAG, "startVideoCall, user is null")
    } else {

      // When the selected user is a USER or ARTIST, a call needs an incoming message first. Other
      // roles skip this check.
      if (it.role == UserRole.USER ||
        it.role == UserRole.ARTIST
      ) {
        if (hasIncomingMessages().not()) {
          if (navigationEvents.e()) {
            navigationEvents.i(
              NeedMessageFirstEvent(
                userName = it.name ?: "User"
              )
            )
          }
          return
        }
      }

      loading.i(true)

      // If no price is returned, it counts as 0, and the call is requested.
      val friendCallPrice =
        callSession.value
          .getCallPrice(it.userId ?: "", CallSource.FRIEND_CALL)
          ?.price ?: 0

      loading.i(false)

      // A negative price is not treated as a price. Its magnitude goes to unreadCountEvents
      // instead, e.g. -3 sends 3.
      if (friendCallPrice < 0) {
        if (unreadCountEvents.e()) {
          unreadCountEvents.i(friendCallPrice * -1)
        }
      } else {
        requestFriendCall(user = it)
      }

    }

  }

}
