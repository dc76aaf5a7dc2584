/*
 * Builds a GetLikedByUsersInteractor for Koin; its one constructor argument is resolved from the
 * scope by type, and definition parameters are not used.
 */
package app.di

import com.video.chat.users.interactors.GetLikedByUsersInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedRepositoryFactory : (Scope, DefinitionParameters) -> GetLikedByUsersInteractor {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): GetLikedByUsersInteractor {
        return GetLikedByUsersInteractor(
            principal.get()
        )
    }
}
