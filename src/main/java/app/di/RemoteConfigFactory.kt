/*
 * Koin definition function returning a new HealthAnalyticsImpl, built without any scope or
 * parameter input.
 */
package app.di

import app.data.prefs.HealthAnalyticsImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoteConfigFactory : Function2<Scope, DefinitionParameters, HealthAnalyticsImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        HealthAnalyticsImpl()
}
