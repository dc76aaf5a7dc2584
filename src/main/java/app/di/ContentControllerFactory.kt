/*
 * Supplies a PhotoRepository to Koin, resolving both constructor arguments from the scope by type,
 * so those dependencies must be registered before it is requested.
 */
package app.di

import app.data.repository.impl.PhotoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContentControllerFactory : (Scope, DefinitionParameters) -> PhotoRepository {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): PhotoRepository {
        return PhotoRepository(
            principal.get(),
            principal.get()
        )
    }
}
