/*
 * Builds a ProfileViewModel around the LocalProfileStore resolved from the Koin scope, making a
 * new view model on every invocation.
 */
package app.di

import app.profile.user.ProfileViewModel
import app.data.repository.local.LocalProfileStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceAdapterDefinition : (Scope, DefinitionParameters) -> ProfileViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileViewModel =
        ProfileViewModel(scope.get(LocalProfileStore::class))
}
