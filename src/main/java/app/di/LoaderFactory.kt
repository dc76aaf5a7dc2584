/*
 * Returns a new AdultDetectRepositoryImpl each time Koin invokes it; the constructor takes no
 * arguments, so scope and parameters go unused.
 */
package app.di

import app.data.matching.AdultDetectRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoaderFactory : (Scope, DefinitionParameters) -> AdultDetectRepositoryImpl {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): AdultDetectRepositoryImpl {
        return AdultDetectRepositoryImpl()
    }
}
