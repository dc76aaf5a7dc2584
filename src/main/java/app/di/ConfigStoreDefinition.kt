/*
 * Constructs a new UserRemoteRepositoryImpl each time Koin invokes it; nothing is resolved from
 * the scope.
 */
package app.di

import app.users.repository.UserRemoteRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigStoreDefinition : Function2<Scope, ParametersHolder, UserRemoteRepositoryImpl> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): UserRemoteRepositoryImpl {
        return UserRemoteRepositoryImpl()
    }
}
