/*
 * Returns a new AnalyticsState on each call; neither the scope nor the definition parameters are
 * read.
 */
package app.di

import app.data.prefs.AnalyticsState
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RandomProviderDefinition : (Scope, DefinitionParameters) -> AnalyticsState {
    override fun invoke(scope: Scope, params: DefinitionParameters): AnalyticsState =
        AnalyticsState()
}
