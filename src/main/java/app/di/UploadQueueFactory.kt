/*
 * Koin definition function returning a new QueensDashboardViewModel, created without any
 * dependencies.
 */
package app.di

import app.queens.dashboard.QueensDashboardViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UploadQueueFactory : Function2<Scope, DefinitionParameters, QueensDashboardViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = QueensDashboardViewModel()
}
