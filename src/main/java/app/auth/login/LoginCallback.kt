package app.auth.login

import app.data.model.LoginType

/**
 * Reports a login's outcome: a token with its type, an error, or cancellation.
 */
interface LoginCallback {
    fun onLoggedIn(token: String, loginMethod: LoginType)

    fun onError(message: String)

    fun onCanceled()

}
