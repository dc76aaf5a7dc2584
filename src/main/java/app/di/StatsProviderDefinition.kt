/*
 * Returns a new RetrofitRunner on each invocation, resolving nothing from the scope or the
 * parameters.
 */
package app.di

import app.network2.RetrofitRunner
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StatsProviderDefinition : (Scope, DefinitionParameters) -> RetrofitRunner {
    override fun invoke(scope: Scope, params: DefinitionParameters): RetrofitRunner =
        RetrofitRunner()
}
