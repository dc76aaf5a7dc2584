/*
 * Koin definition function returning a new AppsFlyerTracker, constructed without any scope or
 * parameter input.
 */
package app.di

import app.analytics.AppsFlyerTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkMonitorFactory : Function2<Scope, DefinitionParameters, AppsFlyerTracker> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AppsFlyerTracker()
}
