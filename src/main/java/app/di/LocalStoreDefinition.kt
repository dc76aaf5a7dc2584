/*
 * Creates a ReportUserInteractor, pulling its only dependency from the Koin scope that invokes
 * this definition.
 */
package app.di

import com.video.chat.users.interactors.ReportUserInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalStoreDefinition : Function2<Scope, ParametersHolder, ReportUserInteractor> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ReportUserInteractor {
        return ReportUserInteractor(scope.get())
    }
}
