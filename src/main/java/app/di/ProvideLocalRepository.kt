/*
 * Koin definition that builds a BlockUserInteractor, resolving its usersGateway from the scope by
 * type; the definition parameters are not read.
 */
package app.di

import com.video.chat.users.interactors.BlockUserInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideLocalRepository : Function2<Scope, DefinitionParameters, BlockUserInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): BlockUserInteractor {
        return BlockUserInteractor(
            usersGateway = scope.get()
        )
    }
}
