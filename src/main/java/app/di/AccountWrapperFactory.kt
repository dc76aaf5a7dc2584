/*
 * Builds a ConversationDeleteInteractor for Koin, filling its one constructor argument from the
 * scope by type; resolution fails if the scope lacks that dependency.
 */
package app.di

import d.a.a.z.conversation.interactors.ConversationDeleteInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AccountWrapperFactory : (Scope, DefinitionParameters) -> ConversationDeleteInteractor {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): ConversationDeleteInteractor {
        return ConversationDeleteInteractor(
            principal.get()
        )
    }
}
