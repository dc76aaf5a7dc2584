/*
 * Changes the password for the given email through the view model's user session and sets the
 * loading flag around the call. On a false result it posts a failure flag and stops. On success it
 * posts a password-changed event, pauses briefly, then opens the login screen on the main
 * dispatcher.
 */
package app.start.resetpassword

import app.flow.LoginScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ResetPasswordLoginCoroutine(
    private val viewModel: ResetPasswordViewModel,
    private val userEmail: String,
    private val userPassword: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.value = true
        val loggedIn = viewModel.userSession.changePassword(userEmail, userPassword)
        // A false result means failure: loading is cleared, loginFailed is posted and no
        // navigation takes place.
        if (!loggedIn) {
            viewModel.isLoading.value = false
            viewModel.loginFailed.postValue(true)
            return
        }
        viewModel.isLoading.value = false
        viewModel.passwordChangedEvent.postValue(true)
        // Waits 100 ms between posting the event and navigating.
        delay(100)
        withContext(Dispatchers.Main) {
            viewModel.router.navigateTo(LoginScreen())
        }
    }
}
