/*
 * Creates a fresh ActivityViewModel on each invocation without reading the scope or the definition
 * parameters.
 */
package app.di

import app.ui.screens.ActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClockDefinition : (Scope, DefinitionParameters) -> ActivityViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): ActivityViewModel =
        ActivityViewModel()
}
