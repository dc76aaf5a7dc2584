/*
 * Koin definition function building a QueenTabScreenViewModel from the first call-time parameter,
 * which must be a QueenTab; the scope itself is never consulted.
 */
package app.di

import app.model.queen.QueenTab
import app.queens.dashboard2.QueenTabScreenViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MediaFactory : Function2<Scope, DefinitionParameters,
        QueenTabScreenViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        QueenTabScreenViewModel(parameters.component1<QueenTab>())
}
