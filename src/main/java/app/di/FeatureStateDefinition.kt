/*
 * Koin definition that returns a fresh UsersLikedYouViewModel on each call, built with its
 * no-argument constructor.
 */
package app.di

import app.synelix.UsersLikedYouViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeatureStateDefinition : Function2<Scope, ParametersHolder, UsersLikedYouViewModel> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): UsersLikedYouViewModel {
        return UsersLikedYouViewModel()
    }
}
