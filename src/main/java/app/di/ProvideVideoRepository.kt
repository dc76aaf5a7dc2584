/*
 * Koin definition that builds a SendInstantMessageInteractor, taking its instantMessageGateway
 * from the scope by type; the definition parameters are ignored.
 */
package app.di

import d.a.a.z.message.interactors.SendInstantMessageInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideVideoRepository : Function2<Scope, DefinitionParameters, SendInstantMessageInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SendInstantMessageInteractor {
        return SendInstantMessageInteractor(
            instantMessageGateway = scope.get()
        )
    }
}
