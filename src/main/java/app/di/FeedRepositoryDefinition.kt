/*
 * Creates a RateConversationInteractor, letting Koin resolve each of its two constructor arguments
 * from the scope by the expected parameter type.
 */
package app.di

import app.call.interactors.RateConversationInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedRepositoryDefinition : Function2<Scope, ParametersHolder, RateConversationInteractor> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): RateConversationInteractor {
        return RateConversationInteractor(scope.get(), scope.get())
    }
}
