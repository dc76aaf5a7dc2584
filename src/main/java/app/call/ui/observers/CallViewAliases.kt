/*
 * Most members here only forward, but a few add behavior: showing or hiding the chat input,
 * opening the coin shop, tying a page indicator to a pager, and adapting the image loader's
 * arguments. Listener properties pass reads and writes straight to the one callback field each
 * view holds, so assigning one replaces any earlier listener.
 */
package app.call.ui.observers

import android.content.Context
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.buycoins.ui.BuyCoinsFragment
import app.call.fragment.OutgoingCallLayout
import app.call.incall.InCallView
import app.call.outgoing.fragment.CallScreenLayout
import app.chat.gift.EmojiFooterUi
import app.chat.gift.GiftHeaderUi
import app.chat.gift.GiftPanelUi
import app.chat.matched.ui.ChatState
import app.chat.matched.ui.ChatAdapter
import app.chat.matched.ui.MatchedChatInputView
import app.chat.matched.ui.MessageListView
import app.chat.model2.ChannelItem
import app.chat.model2.Gift
import app.matching.videoui.SwipeArea
import app.profile.model.Profile
import app.social.model.User
import app.ui.views.loadImage
import com.videochat.olivelite.databinding.ChatEmojiPagerIndicatorBinding
import me.relex.circleindicator.CircleIndicator3
import java.util.Date

// The names the call screen (CallFragment and its observers) reads, joined to the views and
// members that hold them.

fun InCallUi.getInCallView() = inCallView
/**
 * The incoming-call layout, typed as the outgoing layout class; it may be null.
 */
fun InCallUi.getController(): OutgoingCallLayout? = incomingCallLayout
fun InCallView.getLocalContainer() = localContainer
fun InCallView.getGiftsComponent() = giftsComponent
fun InCallView.getChatInputView() = chatInputView
fun CallFragment.getCallFlowUser() = callFlowUser

/**
 * Reaches the chat input through createComponent() on each call, then shows or hides it.
 */
fun CallFragment.setChatVisibility(visible: Boolean) = with(createComponent().inCallView.chatInputView) {
    if (visible) showInput() else hideInput()
}

/**
 * Hides the chat input before the coin shop opens. "video_calls_gift" is passed to the shop's
 * factory, and showSafely shows the shop on the child fragment manager.
 */
fun CallFragment.onXPButtonClick() {
    setChatVisibility(false)
    BuyCoinsFragment.factory("video_calls_gift").showSafely(childFragmentManager)
}

// Incoming layout: accept is the camera button, decline the mute-side button.
val OutgoingCallLayout.acceptView get() = cameraButton
/**
 * Decline is the muteButton; the country flag is earningIcon and the call price is durationText.
 */
val OutgoingCallLayout.closeView get() = muteButton
val OutgoingCallLayout.titleView get() = titleText
val OutgoingCallLayout.nameView get() = nameText
val OutgoingCallLayout.countryNameView get() = statusText
val OutgoingCallLayout.countryFlagView get() = earningIcon
val OutgoingCallLayout.callPriceView get() = durationText
val OutgoingCallLayout.earningLayout get() = bottomLayout

/**
 * The outgoing call screen gets the same names except acceptView, callPriceView and earningLayout.
 */
val CallScreenLayout.closeView get() = muteButton
val CallScreenLayout.titleView get() = titleText
val CallScreenLayout.nameView get() = nameText
val CallScreenLayout.countryNameView get() = statusText
val CallScreenLayout.countryFlagView get() = earningIcon

var MatchedChatInputView.onSendMessage: (String) -> Unit
    get() = onSendListener
    set(value) { onSendListener = value }
var MatchedChatInputView.onCollapse: () -> Unit
    get() = onFocusLostListener
    set(value) { onFocusLostListener = value }
fun MatchedChatInputView.changeState(state: ChatState) = setState(state)
/**
 * The offset given is passed on as the keyboard height.
 */
fun MatchedChatInputView.updateBottomOffset(offset: Int) = setKeyboardHeight(offset)

/**
 * Named for a gesture but bound to onTouchDown.
 */
var SwipeArea.onGesture: () -> Unit
    get() = onTouchDown
    set(value) { onTouchDown = value }

fun GiftPanelUi.getBalanceView() = footer
fun GiftPanelUi.getVerticalViewPager() = viewPager
fun GiftPanelUi.getHeaderView() = header
fun GiftHeaderUi.init() = bind()
fun EmojiFooterUi.getBalanceText() = coinsAmount
fun EmojiFooterUi.getTabs() = viewPagerIndicatorBinding
/**
 * The action button maps to primaryAction and the X button to secondaryAction; each call replaces
 * the earlier lambda.
 */
fun EmojiFooterUi.setActionButtonListener(listener: () -> Unit) { primaryAction = listener }
fun EmojiFooterUi.setActionXButtonListener(listener: () -> Unit) { secondaryAction = listener }
val ChatEmojiPagerIndicatorBinding.indicator get() = root

/** Draws one dot per page of pager and follows its page changes. */
fun CircleIndicator3.setViewPager(pager: ViewPager) {
    // The dot count is the adapter's count at this moment, or 0 with no adapter. Later adapter
    // changes do not redraw the dots, and each call adds another page listener.
    createIndicators(pager.adapter?.count ?: 0, pager.currentItem)
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = animatePageSelected(position)
    })
}

fun Profile.getRolesGroup() = rolesGroup
val User.gender get() = getGender()
fun Gift.getAnimationUrl() = imageUrl

/**
 * Lets callers build the nested ChannelItem.ChannelMessage under a top-level name; the arguments
 * pass through in order.
 */
fun ChannelMessage(id: String, sender: User?, receiverId: String?, content: String, beforeMessageId: String, dateTime: Date) =
    ChannelItem.ChannelMessage(id, sender, receiverId, content, beforeMessageId, dateTime)

/** The named forms the call observers use; crossFadeEnabled is the loader's default. */
fun ImageView.loadImage(
    url: String?, isCircle: Boolean = false, placeholderRes: Int = 0,
    crossFadeEnabled: Boolean = true, placeholderResourceId: Int = placeholderRes,
) = loadImage(url, circle = isCircle, placeholderRes = placeholderResourceId)

val MatchedChatInputView.state get() = chatState
fun MessageListView.setup(context: Context, adapter: ChatAdapter) = setupRecycler(context, adapter)
