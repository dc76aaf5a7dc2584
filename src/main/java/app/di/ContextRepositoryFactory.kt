/*
 * Creates an InsetsRepositoryImpl whose single constructor argument comes from the Koin scope,
 * inferred from the constructor's parameter type; definition parameters are ignored.
 */
package app.di

import app.emoji.catalog.InsetsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextRepositoryFactory : (Scope, DefinitionParameters) -> InsetsRepositoryImpl {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): InsetsRepositoryImpl {
        return InsetsRepositoryImpl(
            principal.get()
        )
    }
}
