/*
 * Koin definition function that creates a GlobalEventsRepositoryImpl with no dependencies, so
 * every invocation constructs a separate instance.
 */
package app.di

import app.data.prefs.GlobalEventsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CallStateFactory : Function2<Scope, DefinitionParameters, GlobalEventsRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GlobalEventsRepositoryImpl()
}
