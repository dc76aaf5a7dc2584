/*
 * Logs a user in. Email logins are first checked with the profile gateway. The login data then
 * goes to uploadPhoto, and the gateway's Result is mapped to a LoginResult.
 */
package app.auth.interactors

import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import d.a.a.result.ErrorResult
import d.a.a.result.Success

class LoginInteractor(
    private val profileGetaway: ProfileGateway
) : AbstractParamsInteractor<LoginInteractor.Params, LoginResult>() {

    override suspend fun doWork(params: Params): LoginResult = with(params.loginData) {
        if (method == LoginMethod.EMAIL) {
            val isAvailable = profileGetaway.isEmailAvailable(email ?: "")

            // An unavailable email returns Initial and no upload is attempted; non-email methods
            // skip this check entirely.
            if (!isAvailable)
                return LoginResult.Initial
        }

        when (val result = profileGetaway.uploadPhoto(params.loginData)) {
            is Success -> LoginResult.Success(result.data)
            is ErrorResult -> LoginResult.UnknownError(result.exception)
        }
    }

    data class Params(
        val loginData: LoginData
    )

}
