/*
 * Maps the chat screen's names onto other declarations, mostly by plain forwarding. Views read
 * with !! throw a NullPointerException when OpenChatView has not set them, while sendButton
 * returns null instead. Function0 properties wrap the value they are given. The two click-action
 * factories return suspend handlers that use only the fragment and ignore their other arguments.
 */
package app.chat.messages

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.chat.gift.EmojiFooterUi
import app.chat.gift.GiftPanelUi
import app.chat.gift.OpenChatView
import app.chat.model2.Conversation
import app.data.repository.local.LocalProfileStore
import app.ui.base.Action
import app.profile.model.Profile
import app.social.model.UserPresence
import app.ui.dialog.CallPriceDialog
import androidx.fragment.app.DialogFragment
import com.videochat.olivelite.databinding.ChatEmojiPagerIndicatorBinding
import me.relex.circleindicator.CircleIndicator3

/* The names the chat screen's files use for views, callbacks and helpers declared under other names. */
typealias SupportInputLayout = ContactUsButtonLayout
typealias ChatScrollListener = PageScrollListener
internal typealias HideKeyboardTouchListener = TouchDismissListener
typealias ContactUsListener = ContactUsClickListener
typealias VideoCallRequestListener = UiSetupAction

val ContactUsButtonLayout.contactUsButton get() = contactButton
/**
 * The current user is whatever getProfile() returns at each read.
 */
val LocalProfileStore.currentUser get() = getProfile()
val UserPresence.isOnline get() = isOnline()
val UserPresence.lastSeenSecondsTillNow get() = getLastSeenSecondsTillNow()
val Profile.premium get() = isPremium()
fun MessagesFragment.getViewModel() = viewModel
var CallPriceDialog.onConfirm: (DialogFragment) -> Unit get() = onConfirmCallback; set(value) { onConfirmCallback = value }

/**
 * The input layout is held in the view's presenter field and the support layout in its controller
 * field; either may be null.
 */
var OpenChatView.inputTextLayout: InputTextLayout? get() = presenter; set(value) { presenter = value }
var OpenChatView.supportInputLayout: ContactUsButtonLayout? get() = controller; set(value) { controller = value }
var OpenChatView.layoutManager: LinearLayoutManager get() = chatLayoutManager; set(value) { chatLayoutManager = value }
val OpenChatView.recyclerView get() = chatRecycler
/**
 * Received gifts are shown in the view's quickReplyRecycler.
 */
val OpenChatView.receivedGiftsRecycler get() = quickReplyRecycler!!
val OpenChatView.onlineIndicatorView get() = onlineIndicator!!
val OpenChatView.onlineStatusView get() = statusView!!
val OpenChatView.getReceiptLayout get() = receiptButton!!
val OpenChatView.helloText get() = helloTitle!!
val OpenChatView.giftsLayout get() = giftsComponent
/** Support chats have no text input, so no send button either. */
val OpenChatView.sendButton: View? get() = presenter?.getSendButton()
/**
 * Unlike sendButton, this throws when presenter is null.
 */
val OpenChatView.giftButton get() = presenter!!.getGiftButton()
/**
 * The setter stores a lambda that calls value?.invoke(), so setting null leaves a non-null no-op.
 * The getter returns that wrapper, never the function that was set: after sendEvent = f, sendEvent
 * is not f, but invoking it runs f.
 */
var OpenChatView.sendEvent: Function0<*>? get() = onBackClick; set(value) { onBackClick = { value?.invoke() } }
var OpenChatView.messageActionEvent: Function0<*>? get() = onGetReceiptClick; set(value) { onGetReceiptClick = { value?.invoke() } }
/**
 * Wraps its value the same way, storing it in onSecondaryClick.
 */
var OpenChatView.openGiftsEvent: Function0<*>? get() = onSecondaryClick; set(value) { onSecondaryClick = { value?.invoke() } }
/**
 * Stored as given, without wrapping.
 */
var OpenChatView.contactUsListener: Action<Unit>? get() = chatClickHandler; set(value) { chatClickHandler = value }

val GiftPanelUi.pager get() = viewPager
/**
 * panel and balanceView are the same footer view.
 */
val GiftPanelUi.panel get() = footer
val GiftPanelUi.balanceView get() = footer
val EmojiFooterUi.coinsText get() = coinsAmount
val EmojiFooterUi.indicatorLayout get() = viewPagerIndicatorBinding
val ChatEmojiPagerIndicatorBinding.indicator get() = root
/** The panel's purchase button. */
fun EmojiFooterUi.setOnCloseListener(listener: Function0<*>) { secondaryAction = { listener() } }
/** The panel's balance button. */
fun EmojiFooterUi.setOnBuyListener(listener: Function0<*>) { primaryAction = { listener() } }

/** Draws one dot per page of pager and follows its page changes. */
fun CircleIndicator3.setViewPager(pager: ViewPager) {
    // Counts pages only once, 0 without an adapter, and adds another page listener on every call.
    createIndicators(pager.adapter?.count ?: 0, pager.currentItem)
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = animatePageSelected(position)
    })
}

/** Send button: sends the typed text. */
fun SendClickAction(fragment: MessagesFragment, conversation: Conversation, continuation: Any?): suspend (View) -> Unit =
    { SendMessageCoroutine(fragment).send() }

/** Gift button: opens the gift panel. */
fun GiftButtonClickAction(fragment: MessagesFragment, conversation: Conversation, continuation: Any?): suspend (View) -> Unit =
    { fragment.createComponent().openGiftsEvent?.invoke() }
