/*
 * Records a chat-call tap in settings, then checks the connection. It runs ProfileDialogAction
 * with 0 on retry or with 1 on success.
 */
package app.chat.messages

import unnamed.ProfileDialogAction

class UiSetupAction(
  @JvmField val owner: MessagesFragment
): () -> Unit {

  override fun invoke() {

    owner.apply {

      settings.tapChatCallAll()

      ensureConnected(
        onRetry = { ProfileDialogAction(0, this@UiSetupAction).invoke() },
        successCallback = { ProfileDialogAction(1, this@UiSetupAction).invoke() }
      )

    }
  }

}
