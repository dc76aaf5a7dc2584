/*
 * Koin definition that builds a ConversationRefreshInteractor from two dependencies, each resolved
 * by its parameter type from the calling scope.
 */
package app.chat.messaging

import d.a.a.z.conversation.interactors.ConversationRefreshInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MessageServiceDefinition = { scope: Scope, _: DefinitionParameters ->
    ConversationRefreshInteractor(
        scope.get(), scope.get()
    )
}
