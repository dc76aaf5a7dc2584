package app.di

import app.model.queen.QueenTab
import app.queens.dashboard2.QueensDashboardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MediaFactory : Function2<Scope, DefinitionParameters,
        QueensDashboardViewModel> {
    /**
     * This is the dashboard2 view model, and it needs a QueenTab as the first parameter.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        QueensDashboardViewModel(parameters.component1<QueenTab>())
}
