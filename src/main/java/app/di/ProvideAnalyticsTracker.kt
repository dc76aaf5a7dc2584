/*
 * Koin definition that builds a SendDeviceInfoInteractor, resolving its globalDataRepository from
 * the scope by type; the definition parameters go unused.
 */
package app.di

import app.global.interactors.SendDeviceInfoInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideAnalyticsTracker : Function2<Scope, DefinitionParameters, SendDeviceInfoInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SendDeviceInfoInteractor {
        return SendDeviceInfoInteractor(
            globalDataRepository = scope.get()
        )
    }
}
