/*
 * Starts a friend call with the selected user. Users and artists get a message-first prompt
 * instead when hasIncomingMessages() is false. Otherwise, the friend-call price is fetched with
 * the loading flag raised, and a negative price is posted, negated, to unreadCountEvents instead
 * of placing the call.
 */
package app.chat.messages

import app.call.CallSource
import app.chat.messages.MessagesViewModel.ViewModelEvent.NeedMessageFirstEvent
import app.profile.model.UserRole
import app.ui.views.logError
import kotlinx.coroutines.CoroutineScope

suspend fun MessagesViewModel.startVideoCall(
  scope: CoroutineScope
) {

  selectedUser.value.let {

    if (it == null) {
      logError(scope, logTag, "startVideoCall, user is null")
    } else {

      if (it.getRole() == UserRole.USER ||
        it.getRole() == UserRole.ARTIST
      ) {
        if (hasIncomingMessages().not()) {
          if (navigationEvents.hasActiveObservers()) {
            navigationEvents.postValue(
              NeedMessageFirstEvent(
                userName = it.name ?: "User"
              )
            )
          }
          // The function returns here even when nobody observes, so no prompt is shown and no call
          // is placed.
          return
        }
      }

      loading.postValue(true)

      val friendCallPrice =
        callSession.value
          .getCallPrice(it.userId ?: "", CallSource.FRIEND_CALL)
          ?.price ?: 0

      loading.postValue(false)

      // For example, a price of -30 posts 30. A missing price counts as 0 and places the call.
      if (friendCallPrice < 0) {
        if (unreadCountEvents.hasActiveObservers()) {
          unreadCountEvents.postValue(friendCallPrice * -1)
        }
      } else {
        requestFriendCall(user = it)
      }

    }

  }

}
