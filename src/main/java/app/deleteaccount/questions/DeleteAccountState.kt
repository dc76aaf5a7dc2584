/*
 * The three states the delete request moves through: idle, running, failed.
 */
package app.deleteaccount.questions

sealed class DeleteAccountState {
    object Idle: DeleteAccountState()
    object Loading: DeleteAccountState()
    object Error: DeleteAccountState()
}
