/*
 * Returns a newly constructed ResetPasswordViewModel on every call; no dependencies come from the
 * scope or the parameters.
 */
package app.di

import app.start.resetpassword.ResetPasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SocketDefinition : (Scope, DefinitionParameters) -> ResetPasswordViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ResetPasswordViewModel =
        ResetPasswordViewModel()
}
