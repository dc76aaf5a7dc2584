/*
 * Registers the messaging dependencies in a Koin module, with singletons for the signaling client,
 * conversation cache and gateways, and factories that hand out interfaces. Several interfaces
 * resolve to the same AgoraSignalingClient singleton, so they all share its connection and state.
 */
package app.chat.messaging

import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.conversation.interactors.ConversationRefreshInteractor
import d.a.a.z.conversation.interactors.ConversationSaveInteractor
import d.a.a.z.conversation.interactors.ConversationUserInteractor
import d.a.a.z.message.InstantMessageGateway
import d.a.a.z.message.MessageCacheGateway
import d.a.a.z.message.MessageRemoteRepository
import app.messaging.agora.AgoraSignalingClient
import app.messaging.agora.ClientLifecycle
import app.messaging.agora.SignalingClient
import app.messaging.repository.ConversationRepository
import app.messaging.repository.GiftsDataSource
import app.messaging.repository.InstantMessageRepository
import app.ui.views.logDebug
import app.matching2.MatchingChecker
import app.matching2.MatchingEvents
import app.matching2.MatchingUpdates
import org.koin.dsl.module

val messagingModule = module {
    // createdAtStart makes Koin build this instance eagerly when the Koin application starts, not
    // on the first get.
    single<AgoraSignalingClient>(createdAtStart = true, definition = SignalingClientSingletonDefinition)
    single<ConversationRepository>(createdAtStart = true, definition = MessageCacheDefinition)

    factory<SignalingClient>(definition = SignalingClientLookup)
    factory<ClientLifecycle>(definition = SignalingClientProvider)
    single<InstantMessageGateway>(definition = InstantMessagesGatewayDefinition)
    // The signaling client itself serves the matching interfaces
    factory<MatchingUpdates> { get<AgoraSignalingClient>() }
    factory<MatchingEvents> { get<AgoraSignalingClient>() }
    factory<MatchingChecker> { get<AgoraSignalingClient>() }
    // A factory creates a new ChannelMessagesGatewayImpl on each get, so callers share no instance
    // through this binding.
    factory<MessageCacheGateway> { ChannelMessagesGatewayImpl() }
    factory<MessageRemoteRepository> { get<AgoraSignalingClient>() }
    single<GiftsDataSource>(definition = MessageFactoryDefinition)
    // Casts the shared GiftsDataSource singleton; resolution throws ClassCastException if that
    // instance does not also implement InstantMessageRepository.
    factory<InstantMessageRepository> { get<GiftsDataSource>() as InstantMessageRepository }
    single<ConversationGateway>(createdAtStart = true, definition = SignalingClientDefinition)

    factory<ConversationSaveInteractor>(definition = MessageSourceDefinition)
    factory<ConversationUserInteractor>(definition = MessageRepositoryDefinition)
    factory<ConversationRefreshInteractor>(definition = MessageServiceDefinition)
    // Runs when the module block is evaluated, after the definitions above are declared but before
    // any of them is created.
    logDebug("Koin MessageModule", "complete")
}
