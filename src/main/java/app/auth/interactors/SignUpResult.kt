/*
 * Sign-up outcome: Idle, Success carrying the LoginResponse, or UnknownError carrying the
 * exception.
 */
package app.auth.interactors

import d.a.a.o.model.LoginResponse

sealed class SignUpResult {

    object Idle : SignUpResult()

    data class Success(val loginResponse: LoginResponse): SignUpResult()

    data class UnknownError(val exception: Exception): SignUpResult()
}
