/*
 * Koin definition function that constructs a new QueenRefreshViewModel on each call, using neither
 * the scope nor the parameters.
 */
package app.di

import app.queens.dashboard.QueenRefreshViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TypingIndicatorFactory : Function2<Scope, DefinitionParameters, QueenRefreshViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = QueenRefreshViewModel()
}
