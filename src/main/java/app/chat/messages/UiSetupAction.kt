package app.chat.messages

import unnamed.ProfileDialogAction

/**
 * Success and failure both go to ProfileDialogAction, told apart only by the first argument.
 */
class UiSetupAction(
  private val owner: MessagesFragment
): () -> Unit {

  override fun invoke() {

    owner.apply {

      settings.S()

      ensureConnected(
        successCallback = ProfileDialogAction(0, this@UiSetupAction),
        failureCallback = ProfileDialogAction(1, this@UiSetupAction)
      )

    }
  }

}
