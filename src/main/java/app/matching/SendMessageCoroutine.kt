/*
 * Sends match info, built with the blocked words fetched for the channel id, to the matching chat;
 * with no current match or channel, nothing is fetched or sent.
 */
package app.matching

import app.chat.model2.ChatCategory
import app.ui.views.asyncWithDefaults

class SendMessageCoroutine(private val viewModel: MatchingViewModel, private val channelId: String) {

    suspend fun run() {
        viewModel.currentMatch?.channel?.let {
            viewModel.chatRepository.sendMessage(
                viewModel.buildMatchInfo(
                    viewModel.blockedWordsInteractor.asyncWithDefaults(channelId).await(),
                    it
                ), ChatCategory.MATCHING
            )
        }
    }

}
