/*
 * Login outcome: Initial, Success carrying the LoginResponse, or UnknownError carrying the
 * exception.
 */
package app.auth.interactors

import d.a.a.o.model.LoginResponse

sealed class LoginResult {
    object Initial : LoginResult()
    data class Success(val loginResponse: LoginResponse) : LoginResult()
    data class UnknownError(val exception: Exception) : LoginResult()
}
