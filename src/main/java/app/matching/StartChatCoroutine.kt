/*
 * Passes the matching channel to the gift service's addMessage.
 */
package app.matching

import app.matching.model.MatchingChannel

class StartChatCoroutine(private val viewModel: MatchingViewModel, private val channel: MatchingChannel) {

    fun run() {
        viewModel.getGiftService().addMessage(channel)
    }
}
