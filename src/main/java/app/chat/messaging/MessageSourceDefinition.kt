/*
 * Koin definition that builds a ConversationSaveInteractor from one dependency resolved by its
 * type from the calling scope.
 */
package app.chat.messaging

import d.a.a.z.conversation.interactors.ConversationSaveInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MessageSourceDefinition= { scope: Scope, _: DefinitionParameters ->
    ConversationSaveInteractor(scope.get())
}
