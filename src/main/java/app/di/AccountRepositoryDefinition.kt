/*
 * Builds a SendChannelGiftInteractor for Koin each time it is invoked, resolving both constructor
 * arguments from the given scope by their parameter types.
 */
package app.di

import d.a.a.z.message.interactors.SendChannelGiftInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountRepositoryDefinition : Function2<Scope, ParametersHolder, SendChannelGiftInteractor> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SendChannelGiftInteractor {
        return SendChannelGiftInteractor(scope.get(), scope.get())
    }
}
