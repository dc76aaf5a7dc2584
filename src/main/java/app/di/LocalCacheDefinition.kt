/*
 * Builds a GetBlockedUsersInteractor with its single dependency looked up from the Koin scope;
 * resolution fails if that type has no definition.
 */
package app.di

import com.video.chat.users.interactors.GetBlockedUsersInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalCacheDefinition : Function2<Scope, ParametersHolder, GetBlockedUsersInteractor> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetBlockedUsersInteractor {
        return GetBlockedUsersInteractor(scope.get())
    }
}
