/*
 * Removes the selected user's data and waits for completion, then finishes the flow. Without a
 * selected user, nothing happens.
 */
package app.chat.messages

import app.ui.views.asyncWithDefaults
import com.video.chat.users.interactors.RemoveUserDataInteractor

suspend fun MessagesViewModel.unmatch() {

  selectedUser.value?.let { otherUser ->

    chatHandler.value.asyncWithDefaults(
      RemoveUserDataInteractor.Params(user = otherUser)
    ).await()

    flowRouter.finishFlow()
  }

}
