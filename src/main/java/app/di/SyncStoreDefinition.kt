/*
 * Creates a RemoveUserDataInteractor, resolving all three of its constructor arguments from the
 * Koin scope according to each parameter's type.
 */
package app.di

import com.video.chat.users.interactors.RemoveUserDataInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SyncStoreDefinition :
    Function2<Scope, ParametersHolder, RemoveUserDataInteractor> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RemoveUserDataInteractor {
        return RemoveUserDataInteractor(scope.get(), scope.get(), scope.get())
    }

}
