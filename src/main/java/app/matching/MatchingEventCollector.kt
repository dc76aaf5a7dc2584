package app.matching

import app.chat.model2.ChannelItem
import app.ui.views.logDebug
import app.match.state.MatchEvent
import app.matching.model.MatchedUserEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import app.chat.model2.GiftSignal
import app.data.prefs.AppDataStore
import app.matching.model.MatchingChannel
import app.messaging.repository.InstantMessageRepository
import app.social.model.User
import org.koin.core.component.inject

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
			    withContext(Dispatchers.IO) { it.copy(_translatedMessage = viewModel.translator.value.translate(it.message)) }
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
			val event = MatchingViewModel.MatchingAction.PlayGiftReceiving(giftInfo)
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

// The view model's, the match's and the items' members under the names this collector reads them by: the
// stored translation switch, the chat's translation (POST /translate), the messages the room's chat list shows
// (incomingMessage) and the actions the screen plays
private val MatchingViewModel.appDataStore get() = inject<AppDataStore>()
private val MatchingViewModel.translator get() = inject<InstantMessageRepository>()
private val MatchingViewModel.messageUpdates get() = incomingMessage
private val MatchingViewModel.viewEvents get() = actions
private fun <T> MutableLiveData<T>.send(value: T) { this.value = value }
private fun MatchingChannel.getChannel() = channel
private fun ChannelItem.ChannelMessage.getChannelId() = channelId
private val ChannelItem.ChannelGift.gift get() = giftData
private fun GiftSignal.getGiftInfo() = gift
private fun GiftSignal.getSender() = user
private fun User.getName() = name
private fun User.getUserId() = userId
private fun MatchedUserEvent.EventType.getEventName() = eventName
