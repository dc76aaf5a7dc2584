/*
 * Koin definition function creating a GetProfileInteractor, with its single dependency looked up
 * in the scope by inferred type.
 */
package app.di

import app.profile.usecase.GetProfileInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResourceLoaderFactory : Function2<Scope, DefinitionParameters, GetProfileInteractor> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GetProfileInteractor(scope.get())
}
