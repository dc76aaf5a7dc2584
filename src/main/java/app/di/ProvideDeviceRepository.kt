/*
 * Koin definition that builds a StartCallUseCase, resolving its callRepository from the scope by
 * type; the parameters are unused.
 */
package app.di

import app.call.StartCallUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideDeviceRepository : Function2<Scope, DefinitionParameters, StartCallUseCase> {

    override fun invoke(scope: Scope, params: DefinitionParameters): StartCallUseCase {
        return StartCallUseCase(
            callRepository = scope.get()
        )
    }
}
