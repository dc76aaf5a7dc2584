/*
 * Koin definition function that builds a GetMyProfileInteractor, taking its only constructor
 * argument from the scope by inferred type.
 */
package app.di

import app.profile.usecase.GetMyProfileInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MessageCacheFactory : Function2<Scope, DefinitionParameters, GetMyProfileInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GetMyProfileInteractor(scope.get())
}
