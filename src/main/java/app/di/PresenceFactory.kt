/*
 * Koin definition function building a new StartViewModel on each invocation, with no dependencies.
 */
package app.di

import app.login.StartViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PresenceFactory : Function2<Scope, DefinitionParameters, StartViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = StartViewModel()
}
