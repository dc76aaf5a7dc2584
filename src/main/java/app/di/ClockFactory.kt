/*
 * Koin definition function returning a new AdRepositoryImpl; the scope and the parameters go
 * unused.
 */
package app.di

import app.ads.AdRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ClockFactory : Function2<Scope, DefinitionParameters, AdRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AdRepositoryImpl()
}
