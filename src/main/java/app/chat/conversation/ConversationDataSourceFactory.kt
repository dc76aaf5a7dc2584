/*
 * Paging source for the conversation list. The factory makes a new positional source on each
 * request, and each source reads pages synchronously from the Koin-injected gateway.
 */
package app.chat.conversation

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import app.chat.model2.Conversation
import d.a.a.z.conversation.ConversationGateway
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConversationDataSourceFactory : DataSource.Factory<Int, Conversation>() {
    lateinit var conversationFilter: ConversationFilter

    override fun create(): DataSource<Int, Conversation> = ConversationLocalDataSource()
}

/**
 * Pages the stored conversations (Room, through the gateway) by offset and limit.
 */
class ConversationLocalDataSource : PositionalDataSource<Conversation>(), KoinComponent {
    private val conversationGateway by inject<ConversationGateway>()

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Conversation>) {
        // Always starts at row 0 and ignores the requested start. No total count is given, so
        // placeholders must be off in the paging config.
        callback.onResult(conversationGateway.loadConversations(0, params.requestedLoadSize), 0)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Conversation>) {
        // E.g. startPosition 30 with loadSize 10 reads rows 30 to 39.
        callback.onResult(conversationGateway.loadConversations(params.startPosition, params.loadSize))
    }
}
