/*
 * Returns a new ForgotPasswordModel each time the definition is invoked; it takes nothing from the
 * scope or the parameters.
 */
package app.di

import app.screens.start.recovery.forgotpassword.ForgotPasswordModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CallStateDefinition : (Scope, DefinitionParameters) -> ForgotPasswordModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ForgotPasswordModel =
        ForgotPasswordModel()
}
