/*
 * Adds each non-null channel message that the observer receives to the fragment's chat config.
 */
package app.matching

import androidx.lifecycle.Observer
import app.chat.model2.ChannelItem
import app.ui.views.logDebug

class ChannelMessageObserver<T> internal constructor(private val observerFragment: MatchingFragment) : Observer<T> {

    override fun onChanged(message: T) {
        // The cast allows null, which is then skipped; a value of any other type throws.
        val channelMessage = message as ChannelItem.ChannelMessage?
        observerFragment.logDebug(observerFragment.logTag, "channel message $channelMessage")
        if (channelMessage != null) {
            observerFragment.chatConfig.add(channelMessage)
        }
    }
}
