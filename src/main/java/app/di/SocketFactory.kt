/*
 * Koin definition function exposing the parent's appConfig.websocketUrl as an AppLoginApi through
 * a cast, which throws ClassCastException if that value is not one.
 */
package app.di

import login.sdk.AppLoginApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SocketFactory(private val parent: AppModuleDefinition) : Function2<Scope, DefinitionParameters,
        AppLoginApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        parent.appConfig.websocketUrl as AppLoginApi
}
