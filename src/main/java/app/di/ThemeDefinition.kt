/*
 * Creates a new LoginViewModel per call and returns it typed as Any, ignoring the scope and the
 * parameters.
 */
package app.di

import app.login.flow.LoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ThemeDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        LoginViewModel()
}
