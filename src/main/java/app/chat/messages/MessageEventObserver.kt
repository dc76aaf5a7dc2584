/*
 * Turns one-off events from the messages view model into UI: a toast after a report, alerts for
 * the message-first and chat-limit cases, a not-enough-coins dialog, the coin shop sheet or the
 * subscription screen. The two alerts also tell the fragment's settings that they were shown, and
 * the chat-limit OK button reports back through ChatLimitDialogListener. When the subscription
 * screen is dismissed, AdapterRefreshAction2 rebinds the message list.
 */
package app.chat.messages

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import android.widget.Toast
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.NotEnoughCoinsChatDialog
import app.ui.views.logDebug
import com.videochat.olivelite.R

class MessageEventObserver(val fragment: MessagesFragment): Observer<MessagesViewModel.ViewModelEvent> {
    override fun onChanged(event: MessagesViewModel.ViewModelEvent?) {
        // A null event and any unlisted event type reach the empty else branch and do nothing.
        when (event) {
            is MessagesViewModel.ViewModelEvent.ReportedEvent -> {
                logDebug(fragment, "MessagesFragment", "longToast")
                // requireContext throws if the fragment is detached when the event arrives.
                Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(R.string.user_reported, event.userName), Toast.LENGTH_LONG).show()
            }
            is MessagesViewModel.ViewModelEvent.NeedMessageFirstEvent -> {
                AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
                        .setMessage(fragment.requireContext().getString(R.string.dialog_need_message_first, event.userName))
                        .setPositiveButton(R.string.dialog_btn_ok, OkDialogListener)
                        .create()
                        .show()
                // Recorded right after show(), which returns without waiting for the user.
                fragment.settings.onNeedMessageFirstShown()
            }
            is MessagesViewModel.ViewModelEvent.CoinsNotEnoughEvent -> {
                val dialog = NotEnoughCoinsChatDialog(0)
                dialog.showSafely(fragment.childFragmentManager)
            }
            // Matched without is, so it is compared as a single value, not by type.
            MessagesViewModel.ViewModelEvent.ChatAlertEvent -> {
                // Unlike the message-first case, the shown state is recorded before the dialog is
                // built.
                fragment.settings.onChatLimitShown()
                AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
                        .setMessage(fragment.requireContext().getString(R.string.dialog_chat_message_limit))
                        .setPositiveButton(R.string.dialog_btn_ok, ChatLimitDialogListener(this@MessageEventObserver))
                        .create()
                        .show()
            }
            is MessagesViewModel.ViewModelEvent.CoinShopEvent -> MessagesFragment.showBottomSheet(fragment, event.referrer)
            is MessagesViewModel.ViewModelEvent.PremiumShopEvent -> BuySubscriptionFragment.newInstance(null, null, null).apply {
                // All three arguments are null, so the screen opens with no feature, user or
                // source.
                setOnDismissCallback(AdapterRefreshAction2(this@MessageEventObserver))
            }.showSafely(fragment.childFragmentManager)
            else -> {}
        }
    }
}
