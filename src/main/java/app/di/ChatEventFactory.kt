/*
 * Koin definition function that constructs a GiftsRepositoryImpl with no arguments, ignoring the
 * scope and parameters it receives.
 */
package app.di

import app.messaging.repository.GiftsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatEventFactory : Function2<Scope, DefinitionParameters, GiftsRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GiftsRepositoryImpl()
}
