/*
 * Asks the profile gateway whether an email can be used and returns its verdict as one of three
 * fixed outcomes. The interactor adds no logic of its own, so the gateway alone decides which
 * outcome comes back.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway

class CheckEmailStatusInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<CheckEmailStatusInteractor.Params, CheckEmailStatusInteractor.EmailCheckResult>() {

    /** Resultado de la verificación de correo. */
    sealed class EmailCheckResult {
        object Valid : EmailCheckResult()
        object Taken : EmailCheckResult()
        object Error : EmailCheckResult()
    }

    data class Params(val email: String)

    override suspend fun doWork(params: Params): EmailCheckResult {
        return profileGateway.checkEmailStatus(params.email)
    }
}
