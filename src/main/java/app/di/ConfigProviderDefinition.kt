/*
 * Returns a new UserStorageRepositoryImpl per call, giving Koin a way to build the concrete
 * storage repository without any scope lookups.
 */
package app.di

import app.users.repository.UserStorageRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConfigProviderDefinition : Function2<Scope, ParametersHolder, UserStorageRepositoryImpl> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): UserStorageRepositoryImpl {
        return UserStorageRepositoryImpl()
    }
}
