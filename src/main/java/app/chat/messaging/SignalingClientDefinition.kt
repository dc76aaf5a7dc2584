/*
 * Provides a Koin definition lambda that ignores its arguments and builds ConversationGatewayImpl.
 */
package app.chat.messaging

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SignalingClientDefinition = { _: Scope, _: DefinitionParameters -> ConversationGatewayImpl() }
