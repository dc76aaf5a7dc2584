package app.chat.messaging

import app.messaging.agora.AgoraSignalingClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This returns the AgoraSignalingClient object itself, the same instance on every call.
 */
val SignalingClientSingletonDefinition = { _: Scope, _: DefinitionParameters -> AgoraSignalingClient }
