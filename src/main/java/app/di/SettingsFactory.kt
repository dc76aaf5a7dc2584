/*
 * Koin definition function returning a new CallRepositoryImpl, built with no dependencies.
 */
package app.di

import app.call.CallRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsFactory : Function2<Scope, DefinitionParameters, CallRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CallRepositoryImpl()
}
