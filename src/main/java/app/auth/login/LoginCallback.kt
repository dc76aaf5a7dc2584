/*
 * Receives the result of a login: a token with its method, an error, or cancellation.
 */
package app.auth.login

import d.a.a.o.model.LoginMethod

interface LoginCallback {
    fun onLoggedIn(token: String, loginMethod: LoginMethod)

    fun onError(message: String)

    fun onCanceled()

}
