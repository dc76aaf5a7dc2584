package app.chat.messaging

import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.conversation.interactors.ConversationRefreshInteractor
import d.a.a.z.conversation.interactors.ConversationSaveInteractor
import d.a.a.z.conversation.interactors.ConversationUserInteractor
import app.chat.message.ChannelMessagesGateway
import d.a.a.z.message.MessageCacheGateway
import d.a.a.z.message.MessageRemoteRepository
import app.messaging.agora.AgoraSignalingClient2
import app.messaging.agora.ClientLifecycle
import app.messaging.agora.SignalingClient
import app.messaging.repository.ConversationRepository
import app.messaging.repository.GiftsDataSource
import app.ui.views.logDebug
import app.matching2.MatchingChecker
import app.matching2.MatchingEvents
import app.matching2.MatchingUpdates
import org.koin.dsl.module

val messagingModule = module {
    // Created eagerly when Koin starts, so the signaling client exists before anything requests
    // it.
    single<AgoraSignalingClient2>(createdAtStart = true, definition = AgoraSignalingClientDefinition)
    single<ConversationRepository>(createdAtStart = true, definition = ConversationRepositoryDefinition)

    factory<SignalingClient>(definition = SignalingClientDefinition)
    factory<ClientLifecycle>(definition = ClientLifecycleDefinition)
    factory<MessageCacheGateway>(definition = MessageCacheGatewayDefinition)
    // The signaling client itself serves the matching interfaces
    factory<MatchingUpdates> { get<AgoraSignalingClient2>() }
    factory<MatchingEvents> { get<AgoraSignalingClient2>() }
    factory<MatchingChecker> { get<AgoraSignalingClient2>() }
    // A fresh gateway is built on every request, so no state is shared between users.
    factory<ChannelMessagesGateway> { ChannelMessagesGatewayImpl() }
    factory<MessageRemoteRepository>(definition = MessageRemoteRepositoryDefinition)
    // Single, but not eager: built on first request and reused afterwards.
    single<GiftsDataSource>(definition = GiftsDataSourceDefinition)
    single<ConversationGateway>(createdAtStart = true, definition = ConversationGatewayDefinition)

    factory<ConversationSaveInteractor>(definition = ConversationSaveInteractorDefinition)
    factory<ConversationUserInteractor>(definition = ConversationUserInteractorDefinition)
    factory<ConversationRefreshInteractor>(definition = ConversationRefreshInteractorDefinition)
    // Runs once while the definitions are registered, before any instance is created.
    logDebug("Koin MessageModule", "complete")
}
