/*
 * Builds a ChangeProfileUseCase from one dependency resolved out of the Koin scope by its
 * constructor parameter type.
 */
package app.di

import app.profile.usecase.ChangeProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PreferenceSourceDefinition : Function2<Scope, ParametersHolder, ChangeProfileUseCase> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ChangeProfileUseCase {
        return ChangeProfileUseCase(scope.get())
    }
}
