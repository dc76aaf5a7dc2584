/*
 * Koin definition function that constructs a QueensRepositoryImpl with no arguments, leaving the
 * scope and the parameters unused.
 */
package app.di

import app.queens2.QueensRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ImageCacheFactory : Function2<Scope, DefinitionParameters, QueensRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        QueensRepositoryImpl()
}
