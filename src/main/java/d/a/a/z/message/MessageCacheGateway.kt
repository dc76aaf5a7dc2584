/*
 * Declares a cache of channel items: matches are added, messages are updated per category or
 * deleted by id, and changes are exposed as a Flow.
 */
package d.a.a.z.message

import app.chat.model2.ChannelItem
import app.chat.model2.ChatCategory
import app.matching.model.MatchingChannel

interface MessageCacheGateway {
    fun addMessage(match: MatchingChannel)
    fun updateMessage(message: ChannelItem.ChannelMessage, type: ChatCategory)
    fun deleteMessages(id: String)
    fun observeMessages(): kotlinx.coroutines.flow.Flow<ChannelItem>
}
