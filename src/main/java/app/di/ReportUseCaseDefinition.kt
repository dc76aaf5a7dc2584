/*
 * Assembles a ProfileGatewayImpl from five scope-resolved dependencies; the named arguments make
 * each get() infer the type of the parameter it is bound to, independent of argument order.
 */
package app.di

import app.data.profile.ProfileGatewayImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReportUseCaseDefinition : Function2<Scope, ParametersHolder, ProfileGatewayImpl> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ProfileGatewayImpl {
        return ProfileGatewayImpl(
            retrofitRunner = scope.get(),
            profileService = scope.get(),
            localProfileStore = scope.get(),
            agoraLogin = scope.get(),
            socketsApi = scope.get()
        )
    }
}
