/*
 * Provides a Koin definition lambda that ignores its arguments and builds
 * InstantMessagesGatewayImpl.
 */
package app.chat.messaging

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val InstantMessagesGatewayDefinition = { _: Scope, _: DefinitionParameters -> InstantMessagesGatewayImpl() }
