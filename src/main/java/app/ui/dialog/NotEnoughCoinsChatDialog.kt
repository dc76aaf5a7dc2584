/*
 * Shows a dialog telling the user they lack the coins needed to open a chat, and lets them open
 * the coin shop or cancel. A shared flag in the companion keeps more than one instance from being
 * shown at a time. While the dialog is up, a coroutine watches the stored profile and closes the
 * dialog when the coin balance changes. Clicks are reported to analytics before the dialog acts on
 * them.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.call.rating.CoinsDialogUi
import app.ui.dialog2.BaseDialog
import app.buycoins.ui.BuyCoinsFragment
import app.data.repository.local.LocalProfileStore
import app.promo.PromoRepository
import app.analytics.AnalyticsTracker
import app.ui.views.logDebug
import com.videochat.olivelite.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotEnoughCoinsChatDialog(
    private val coinsRequired: Int
) : BaseDialog(), KoinComponent {
    private val tag = "DialogCoinsNotEnoughForChat"
    private val coinStore by inject<LocalProfileStore>()
    private val dialogService by inject<PromoRepository>()
    private val analyticsService by inject<AnalyticsTracker>()
    /**
     * Built only inside inflateView when a context is present; any earlier read throws.
     */
    private lateinit var ui: CoinsDialogUi

    private var onCoinsAdded: (DialogFragment) -> Unit =
        { dialog ->
            dialog.dismiss()
        }
    /**
     * Run when the watched balance changes; by default it only dismisses the dialog.
     */
    private var onCoinsDismissed: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }
    private var onCoinsClick: (DialogFragment) -> Unit = { dialog ->
        dialog.dismiss()
    }
    private var onAttach: (DialogFragment) -> Unit = {
    }

    /**
     * Hands back onAttach, which does nothing, so pressing back leaves the dialog open.
     */
    override val backPressHandler: ((DialogFragment) -> Unit)? get() {
        return onAttach
    }

    override val dialogTag: String get() = tag

    /**
     * Returning false keeps the dialog from being closed from outside its own buttons.
     */
    override fun isCloseable(): Boolean {
        return false
    }

    override fun inflateView(viewGroup: ViewGroup) {
        // Leave the dialog once the coin balance changes while it is shown
        launch {
            // The balance when the view is built is the baseline: if the stored balance goes from
            // 10 to 35, the next emission differs and the dialog is left.
            val coins = coinStore.getProfile().coins

            // collect does not return, so every later emission is compared with the same baseline
            // until the coroutine ends.
            coinStore.profileState.collect {
                if (it.coins != coins) {
                    dialogService.markOneTimePromoPaid()
                    onCoinsDismissed(this@NotEnoughCoinsChatDialog)
                }
            }
        }

        // With no context attached nothing is inflated, though the balance watcher above has
        // already started.
        context?.let {
            analyticsService.trackChatCoinsShown()

            val ankoContext = AnkoContext.create(it, viewGroup)
            ui = CoinsDialogUi()
            val inflatedView = ui.createView(ankoContext)

            // Existing children are cleared so the Anko-built view is the only content.
            viewGroup.removeAllViews()
            viewGroup.addView(inflatedView)

            ui.apply {
                titleView.setText(R.string.dialog_coins_not_enough_for_chat_title)
                subtitleView.text = root.context.getString(
                    R.string.dialog_coins_not_enough_for_chat_body,
                    coinsRequired
                )
                coinsView.text = coinStore.getProfile().coins.toString()
                coinIcon.setImageResource(R.drawable.dialog_out_of_coins_image)

                continueView.setOnClickListener {
                    analyticsService.trackChatCoinsBuyClick()
                    openCoinShop()
                }
                // Cancel goes through onCoinsAdded, whose default only dismisses the dialog.
                cancelView.setOnClickListener {
                    analyticsService.trackChatCoinsCancelClick()
                    onCoinsAdded(this@NotEnoughCoinsChatDialog)
                }
                // The whole button row first runs onCoinsClick, which dismisses, then opens the
                // shop; continueView opens the shop but leaves this dialog up.
                buttonRow.setOnClickListener {
                    onCoinsClick.invoke(this@NotEnoughCoinsChatDialog)
                    openCoinShop()
                }
            }
        }
    }

    override fun onTeardown() {}

    override fun onDestroyView() {
        super.onDestroyView()
        isShowing = false
    }

    private fun openCoinShop() {
        logDebug(tag, "openCoinShop")
        // The shop is opened through the parent's fragment manager, so it does not depend on this
        // dialog staying open.
        BuyCoinsFragment.newInstance("open_chat_alert")
            .showSafely(parentFragmentManager)
    }

    override fun showSafely(manager: FragmentManager) {
        // The shared flag blocks a second show while one instance is visible.
        if (!isShowing) {
            isShowing = true
            super.showSafely(manager)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The flag is cleared here and in onDestroyView, so either path frees it for the next
        // show.
        isShowing = false
    }

    companion object {
        /**
         * One flag for every instance of this class, kept apart from OutOfCoinsDialog's own flag.
         */
        var isShowing: Boolean = false
    }
}
