/*
 * Koin definition that returns a new LocationsViewModel on each call and reads neither the scope
 * nor the parameters.
 */
package app.di

import d.a.a.a.a.i.locations.LocationsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideMediaStore : Function2<Scope, DefinitionParameters, LocationsViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): LocationsViewModel {
        return LocationsViewModel()
    }
}
