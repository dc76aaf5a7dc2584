/*
 * Signs a user up. It rejects a null or blank email and stops with Idle when the gateway reports
 * the email available. Otherwise it passes the login data to uploadPhoto and maps the result.
 */
package app.auth.interactors

import d.a.a.o.model.LoginData
import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import d.a.a.result.ErrorResult
import d.a.a.result.Success

class SignUpInteractor(
    private val profileGetaway: ProfileGateway
) : AbstractParamsInteractor<SignUpInteractor.Params, SignUpResult>() {

    override suspend fun doWork(params: Params): SignUpResult {
        // Whitespace-only counts as blank, so an email of three spaces fails here before any
        // gateway call.
        if (params.loginData.email.isNullOrBlank())
            return SignUpResult.UnknownError(Exception("Empty Email"))

        val isAvailable = profileGetaway.isEmailAvailable(params.loginData.email)
        // An available email ends here with Idle, so uploadPhoto runs only for emails the gateway
        // reports unavailable.
        if (isAvailable)
            return SignUpResult.Idle

        return when (val result = profileGetaway.uploadPhoto(params.loginData)) {
            is Success -> SignUpResult.Success(result.data)
            is ErrorResult -> SignUpResult.UnknownError(result.exception)
        }
    }

    data class Params(
        val loginData: LoginData
    )

}
