package app.chat.messaging

import app.messaging.agora.AgoraSignalingClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This reuses the scope's AgoraSignalingClient definition, which must be registered first.
 */
val SignalingClientResolver = { scope: Scope, _: DefinitionParameters -> scope.get<AgoraSignalingClient>() }
