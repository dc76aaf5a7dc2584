/*
 * Returns a new ChannelHandler on each call; the no-argument constructor means nothing is read
 * from the scope.
 */
package app.di

import app.deleteaccount.questions.ChannelHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceHFactory : (Scope, DefinitionParameters) -> ChannelHandler {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): ChannelHandler {
        return ChannelHandler()
    }
}
