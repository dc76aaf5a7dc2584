/*
 * Supplies a LikeUserInteractor whose two constructor arguments are both resolved from the Koin
 * scope by their parameter types; resolution fails if either is unregistered.
 */
package app.di

import com.video.chat.users.interactors.LikeUserInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MediaRepositoryFactory : (Scope, DefinitionParameters) -> LikeUserInteractor {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): LikeUserInteractor {
        return LikeUserInteractor(
            principal.get(),
            principal.get()
        )
    }
}
