/*
 * Koin definition function that builds nothing, returning the loginFlowLaunchers held by
 * websocketUrl in the parent's appConfig, read afresh on every call.
 */
package app.di

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ServiceBindingFactory(private val parent: AppModuleDefinition) : Function2<Scope,
        DefinitionParameters, LoginFlowLaunchers> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        parent.appConfig.websocketUrl.loginFlowLaunchers
}
