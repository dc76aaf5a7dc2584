/*
 * Produces a ConversationMessageSyncInteractor whose two constructor arguments are both looked up
 * in the Koin scope, each by its own declared type; a missing definition makes resolution fail.
 */
package app.di

import d.a.a.z.message.interactors.ConversationMessageSyncInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatSessionFactory : (Scope, DefinitionParameters) -> ConversationMessageSyncInteractor {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): ConversationMessageSyncInteractor {
        return ConversationMessageSyncInteractor(
            principal.get(),
            principal.get()
        )
    }
}
