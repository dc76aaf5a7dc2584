/*
 * Koin definition that builds a ConversationUserInteractor from two dependencies, each resolved by
 * its parameter type from the calling scope.
 */
package app.chat.messaging

import d.a.a.z.conversation.interactors.ConversationUserInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MessageRepositoryDefinition = { scope: Scope, _: DefinitionParameters ->
    ConversationUserInteractor(
        scope.get(), scope.get())
}
