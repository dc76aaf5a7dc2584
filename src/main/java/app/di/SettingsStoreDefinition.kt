/*
 * Supplies a fresh UsersGatewayImpl per invocation through its no-argument constructor, without
 * any Koin lookups.
 */
package app.di

import app.users.UsersGatewayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingsStoreDefinition : Function2<Scope, ParametersHolder, UsersGatewayImpl> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): UsersGatewayImpl {
        return UsersGatewayImpl()
    }
}
