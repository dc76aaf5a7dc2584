/*
 * Koin definition function creating a FetchProfileByTokenInteractor whose one dependency is looked
 * up in the scope, so that type must be resolvable there.
 */
package app.di

import app.profile.usecase.FetchProfileByTokenInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactRepositoryFactory : Function2<Scope, DefinitionParameters,
        FetchProfileByTokenInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        FetchProfileByTokenInteractor(scope.get())
}
