/*
 * Carries out the action a user picks on a chat message. Copy puts the text on the clipboard,
 * resend and delete go to the view model, and premium opens the subscription screen for read
 * receipts.
 */
package app.chat.messages

import app.chat.message.adapter.MessageAction
import app.chat.model2.Conversation
import app.premium.shared.flow.feature.PremiumFeature
import app.subscription.buy.BuySubscriptionFragment
import app.util.DpUtil

class MessageActionHandler(val fragment: MessagesFragment, val partner: Conversation): (MessageAction) -> Unit {
    override fun invoke(action: MessageAction) {

        when (action) {
            is MessageAction.Copy -> {
                // Checked first because requireContext throws when the fragment is detached.
                if (fragment.context != null) {
                    val context = fragment.requireContext()
                    DpUtil.copyText(context, action.msg.message)
                }
            }
            is MessageAction.Resend -> fragment.viewModel.resendMessage(action.msg)
            is MessageAction.Delete -> fragment.viewModel.deleteMessage(action.msg)
            is MessageAction.Premium -> BuySubscriptionFragment.newInstance(PremiumFeature.MESSAGE_STATUS, partner.user, "chat_read_receipts").apply {
                // When the subscription screen is dismissed, the fragment's requestCall is run.
                setOnDismissCallback { fragment.requestCall() }
            }.showSafely(fragment.childFragmentManager)
        }
    }
}
