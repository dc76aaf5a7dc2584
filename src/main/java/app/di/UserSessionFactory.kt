/*
 * Koin definition function that builds a GlobalDataRepositoryImpl with no arguments, leaving the
 * scope and the parameters unused.
 */
package app.di

import app.data.GlobalDataRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserSessionFactory : Function2<Scope, DefinitionParameters, GlobalDataRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GlobalDataRepositoryImpl()
}
