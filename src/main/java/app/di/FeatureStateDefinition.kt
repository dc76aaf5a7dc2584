package app.di

import app.synelix.UsersDorveLioViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeatureStateDefinition : Function2<Scope, ParametersHolder, UsersDorveLioViewModel> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): UsersDorveLioViewModel {
        // Each call returns a new instance; it takes no dependencies and ignores params.
        return UsersDorveLioViewModel()
    }
}
