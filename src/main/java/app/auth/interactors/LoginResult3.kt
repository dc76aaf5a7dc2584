package app.auth.interactors

import d.a.a.o.model.LoginResponse

/**
 * Closed set of login outcomes, so a `when` over it needs no else branch.
 */
sealed class LoginResult3 {

    object Idle : LoginResult3()

    data class Success(val loginResponse: LoginResponse): LoginResult3()

    data class UnknownError(val exception: Exception): LoginResult3()
}
