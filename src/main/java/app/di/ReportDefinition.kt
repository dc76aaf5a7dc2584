/*
 * Creates a new MessagesViewModel per invocation and returns it typed as Any, reading nothing
 * else.
 */
package app.di

import app.chat.messages.MessagesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReportDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        MessagesViewModel()
}
