/*
 * Produces a new NetworkWatcherImpl per invocation, without resolving anything from the Koin
 * scope.
 */
package app.di

import app.network.NetworkWatcherImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyStoreDefinition : Function2<Scope, ParametersHolder, NetworkWatcherImpl> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): NetworkWatcherImpl {
        return NetworkWatcherImpl()
    }
}
