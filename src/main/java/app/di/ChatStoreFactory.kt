/*
 * Koin definition function that builds an UpdateInstagramInteractor, resolving its single
 * constructor dependency from the scope by inferred type.
 */
package app.di

import app.profile.usecase.UpdateInstagramInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatStoreFactory : Function2<Scope, DefinitionParameters, UpdateInstagramInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        UpdateInstagramInteractor(scope.get())
}
