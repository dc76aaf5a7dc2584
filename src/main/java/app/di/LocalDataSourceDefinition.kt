/*
 * Returns a new UnblockUserInteractor whose one constructor argument is resolved from the scope by
 * its declared parameter type.
 */
package app.di

import com.video.chat.users.interactors.UnblockUserInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalDataSourceDefinition : Function2<Scope, ParametersHolder, UnblockUserInteractor> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): UnblockUserInteractor {
        return UnblockUserInteractor(scope.get())
    }
}
