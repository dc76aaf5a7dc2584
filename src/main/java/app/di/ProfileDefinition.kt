/*
 * Returns a new HistoryViewModel on each call, resolving nothing from the scope and ignoring the
 * parameters.
 */
package app.di

import app.ui.history.HistoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProfileDefinition : (Scope, DefinitionParameters) -> HistoryViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): HistoryViewModel =
        HistoryViewModel()
}
