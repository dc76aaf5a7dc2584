package app.matching

import app.chat.model2.ChannelItem
import app.ui.views.logDebug
import app.matching.state.MatchEvent
import app.matching.model.MatchedUserEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

// Passes messages of the current match on to the UI (translated when enabled) and reports received gifts.
internal class MatchingEventCollector(private val viewModel: MatchingViewModel, private val coroutineScope: CoroutineScope) {
    suspend fun run() {
	// Suspends while channelItems keeps emitting, and item types other than these two are ignored.
	viewModel.channelItems.collect {
	    coroutineScope.logDebug(viewModel.tag, "message received: ${it}")
	    when {
		it is ChannelItem.ChannelMessage -> {
		    // Messages for any channel other than the current match's are dropped.
		    if (viewModel.currentMatch?.getChannel() == it.getChannelId()) {
			val message = if (viewModel.appDataStore.value.isTranslateEnabled()) {
			    // Translation runs on the IO dispatcher, and the copy changes only
			    // translatedMessage.
			    withContext(Dispatchers.IO) { it.copy(translatedMessage = viewModel.translator.value.getLastMessageId(it.getMessage())) }
			} else {
			    it
			}
			viewModel.messageUpdates.send(message)
		    }
		}
		it is ChannelItem.ChannelGift -> {
		    val giftInfo = it.gift.getGiftInfo()
		    if (giftInfo != null) {
			val viewEvents = viewModel.viewEvents
			val event = MatchingViewModel.ViewEvent.GiftReceived(giftInfo)
			// With no observers the gift event is skipped, but the state machine below is still
			// notified.
			if (viewEvents.hasObservers()) {
			    viewEvents.send(event)
			}
		    }
		    // Runs for every gift, even one without gift info, and a missing sender name becomes
		    // an empty string.
		    viewModel.matchStateMachine.dispatch(MatchEvent.MatchedUserEventReceiveEvent(MatchedUserEvent(null, null, null, it.gift.getSender()?.getName().orEmpty(), it.gift.getSender()?.getUserId(), MatchedUserEvent.EventType.Gift.getEventName())))
		}
	    }
	}
    }
}
