/*
 * Builds and wires the chat screen when the first non-null Conversation is delivered. Two fragment
 * flags gate the work: conversationObserved makes the body run once, and viewsInitialized guards
 * view construction. It registers observers for messages, video call status and loading. It then
 * picks the support or regular input layout by conversation.user.isSupport and installs a
 * MessageAdapter2 on the chat list. Last, it attaches click, scroll and touch handlers, using a
 * different set for support conversations.
 */
package app.chat.messages

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.message.adapter.MessageAdapter2
import app.chat.messages.ContactUsClickListener
import app.chat.messages.component.MessageItemAnimator
import app.chat.messages.component.MoreButtonClickListener
import app.chat.messages.component.VideoCallClickListener
import app.conversation.chat.gifts.GiftsPagerAdapter
import app.chat.model2.Conversation
import app.ui.views.setOnClickActor
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoContextImpl
import unnamed.GiftActions
import unnamed.MessageMenuAction

/**
 * Sets up the chat screen the first time a conversation arrives.
 */
class ConversationObserver(
  private val fragment: MessagesFragment
) : Observer<Conversation?> {

  override fun onChanged(value: Conversation?) {
    // Null values are ignored, so setup waits for a real conversation.
    val conversation = value ?: return
    // Once the flag is set, every later delivery returns here, so the observers and listeners
    // below, including the scroll listener added with addOnScrollListener, are registered only
    // once.
    if (fragment.conversationObserved) return
    fragment.conversationObserved = true
    // Both observers are tied to viewLifecycleOwner, so they stop receiving updates when the
    // fragment's view is destroyed.
    fragment.viewModel.messages.observe(fragment.viewLifecycleOwner, MessageListObserver(fragment, conversation))
    fragment.viewModel.videoCallStatus.observe(fragment.viewLifecycleOwner, VideoCallObserver(fragment))
    if (!fragment.viewsInitialized) {
      fragment.viewsInitialized = true
      val component = fragment.createComponent()
      val isSupport = conversation.user.isSupport
      // The container is emptied first so only the one input layout chosen below is attached to
      // it.
      component.inputContainer.removeAllViews()
      val context = component.inputContainer.context
      // The container is wrapped as an Anko context, and each layout's createView result is then
      // added to it explicitly with addView.
      val ankoContext = AnkoContextImpl(context, component.inputContainer, false)
      if (isSupport) {
        component.moreButtonView.visibility = View.GONE
        val supportInput = SupportInputLayout()
        component.inputContainer.addView(supportInput.createView(ankoContext))
        component.supportInputLayout = supportInput
      } else {
        component.moreButtonView.visibility = View.VISIBLE
        val inputLayout = InputTextLayout()
        component.inputContainer.addView(inputLayout.createView(ankoContext))
        component.inputTextLayout = inputLayout
        // InputTextLayout has no action button and takes no input listener, so there is nothing to wire:
        // inputLayout.actionButton?.setOnClickListener(InputActionClickListener(component))
        // component.inputTextLayout?.setInputListener(component.inputListener)
      }
      val videoCallComponent = fragment.createComponent()
      // An unset availableVideoCall counts as false, which hides the button.
      val availableVideoCall = fragment.viewModel.availableVideoCall.value ?: false
      videoCallComponent.videoCallButton.setVisible(availableVideoCall)
      // OpenChatView lays out all its views in createView, so there is nothing more to set up:
      // fragment.createComponent().setupViews()
      val adapter = MessageAdapter2(conversation, MessageActionHandler(fragment, conversation))
      val chatComponent = fragment.createComponent()
      // With reverseLayout, adapter position 0 is placed at the bottom of the vertical list.
      val manager = LinearLayoutManager(chatComponent.root.context, LinearLayoutManager.VERTICAL, true)
      manager.reverseLayout = true
      manager.stackFromEnd = true
      chatComponent.layoutManager = manager
      chatComponent.chatRecycler.layoutManager = manager
      chatComponent.chatRecycler.adapter = adapter
      chatComponent.chatRecycler.itemAnimator = MessageItemAnimator()
      chatComponent.chatRecycler.overScrollMode = View.OVER_SCROLL_NEVER
      // The adapter is kept on the fragment so AdapterRefreshAction can later refresh it with
      // notifyDataSetChanged.
      fragment.messagesAdapter = adapter
      fragment.viewModel.loading.observe(fragment.viewLifecycleOwner, FlagObserver(fragment))
      fragment.giftsPagerAdapter = GiftsPagerAdapter(fragment.childFragmentManager, 2, true)
      fragment.createComponent().giftsLayout.pager.adapter = fragment.giftsPagerAdapter
      // The indicator is bound only after the pager has its adapter.
      fragment.createComponent().giftsLayout.panel.indicatorLayout.indicator.setViewPager(fragment.createComponent().giftsLayout.pager)
    }
    val eventComponent = fragment.createComponent()
    eventComponent.sendEvent = GiftActions(2, fragment)
    fragment.createComponent().sendButton?.setOnClickActor(SendClickAction(fragment, conversation, null))
    fragment.createComponent().messageActionEvent = MessageMenuAction(0, fragment, conversation)
    fragment.createComponent().chatRecycler.addOnScrollListener(ChatScrollListener(fragment, conversation))
    // Support chats get the contact-us handler and always hide the video call button, overriding
    // the visibility set earlier from availableVideoCall.
    if (conversation.user.isSupport) {
      val supportComponent = fragment.createComponent()
      supportComponent.contactUsListener = ContactUsListener(fragment)
      // The click calls render(Unit) on whatever contactUsListener holds at click time.
      supportComponent.supportInputLayout?.contactUsButton?.setOnClickListener { supportComponent.contactUsListener?.render(Unit) }
      fragment.createComponent().videoCallButton.setVisible(false)
    } else {
      // Regular chats wire the gifts panel, the more menu, the gift button and the video call
      // button.
      fragment.createComponent().openGiftsEvent = GiftActions(3, fragment)
      val menuComponent = fragment.createComponent()
      val menuEvent = MessageMenuAction(1, fragment, conversation)
      menuComponent.moreButtonView.setOnClickListener(MoreButtonClickListener(menuEvent))
      fragment.createComponent().giftButton.setOnClickActor(GiftButtonClickAction(fragment, conversation, null))
      // InputTextLayout has no extra button:
      // fragment.createComponent().inputTextLayout?.extraButton?.setOnClickActor(ExtraButtonClickAction(fragment, null))
      val callComponent = fragment.createComponent()
      val videoCallListener = VideoCallRequestListener(fragment)
      callComponent.videoCallButton.setOnClickListener(VideoCallClickListener(videoCallListener))
      fragment.createComponent().giftsLayout.panel.setOnCloseListener(GiftActions(0, fragment))
      fragment.createComponent().giftsLayout.panel.setOnBuyListener(GiftActions(1, fragment))
    }
    val root = fragment.createComponent().root
    // Touches on the chat list go to a HideKeyboardTouchListener that is given the component's
    // root view.
    fragment.createComponent().chatRecycler.setOnTouchListener(HideKeyboardTouchListener(fragment, root))
  }
}
