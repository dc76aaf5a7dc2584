/*
 * Koin definition that returns a new Marker on each call, with no dependencies taken from the
 * scope.
 */
package app.di

import app.misc.Marker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideNetworkMonitor : Function2<Scope, DefinitionParameters, Marker> {

    override fun invoke(scope: Scope, params: DefinitionParameters): Marker {
        return Marker()
    }
}
