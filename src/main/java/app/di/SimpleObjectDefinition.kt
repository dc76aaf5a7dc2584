/*
 * Creates a new InstagramRepositoryImpl on each invocation with no constructor arguments, reading
 * neither the scope nor the parameters.
 */
package app.di

import app.data.repository.impl.InstagramRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SimpleObjectDefinition : (Scope, DefinitionParameters) -> InstagramRepositoryImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): InstagramRepositoryImpl =
        InstagramRepositoryImpl()
}
