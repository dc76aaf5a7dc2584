/*
 * Creates a new SettingsMainViewModel each time it is invoked, using no dependencies from the Koin
 * scope.
 */
package app.di

import app.settings.main.SettingsMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ResourceProviderDefinition : Function2<Scope, ParametersHolder, SettingsMainViewModel> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): SettingsMainViewModel {
        return SettingsMainViewModel()
    }
}
