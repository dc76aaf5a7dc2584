/*
 * Koin definition function that constructs nothing itself and returns whatever LocalProfileStore
 * instance the scope resolves for that type.
 */
package app.di

import app.data.repository.local.LocalProfileStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalProfileStoreFactory : Function2<Scope, DefinitionParameters, LocalProfileStore> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = scope.get<LocalProfileStore>()
}
