/*
 * Shows a dialog saying the user is out of the coins needed for a match. It offers a way to the
 * coin shop or to cancel, and reports each choice to analytics. A companion flag allows only one
 * instance on screen at a time. Unlike the chat dialog, it does not watch the balance. Instead, it
 * records the balance when the view is built and gives the shop a dismiss callback tied to this
 * dialog.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.ui.dialog2.BaseDialog
import app.call.rating.CoinsDialogUi
import app.buycoins.ui.BuyCoinsFragment
import app.data.repository.local.LocalProfileStore
import app.promo.PromoRepository
import app.analytics.AnalyticsTracker
import app.ui.views.logDebug
import com.videochat.olivelite.R
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OutOfCoinsDialog(
    private val requiredCoins: Int
) : BaseDialog(), KoinComponent {
    private val tag = "DialogMatchOutOfCoins"
    val coinStore by inject<LocalProfileStore>()
    /**
     * Without by, this holds the Lazy wrapper, so the repository is reached only through its
     * value.
     */
    val dialogService = inject<PromoRepository>()
    private val analyticsService by inject<AnalyticsTracker>()
    private lateinit var ui: CoinsDialogUi
    /**
     * Holds the coin balance read when the view was built; internal, so other code in the module
     * can read it.
     */
    internal var coinsBalance: Int = 0

    /**
     * Cancel runs this callback; it is internal so other code in the module can swap it, and by
     * default it only dismisses.
     */
    internal var onCoinsAdded: (DialogFragment) -> Unit =
        { dialog ->
            dialog.dismiss()
        }
    internal var onCoinsDismissed: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }
    private var onCoinsClick: (DialogFragment) -> Unit = { dialog ->
        dialog.dismiss()
    }
    private var onAttach: (DialogFragment) -> Unit = {
    }

    /**
     * The empty onAttach is handed back, so back presses are ignored.
     */
    override val backPressHandler: ((DialogFragment) -> Unit)? get() {
        return onAttach
    }

    override val dialogTag: String get() = tag

    override fun isCloseable(): Boolean {
        return false
    }

    override fun inflateView(viewGroup: ViewGroup) {
        // Recorded before the context check, so it is set even when no view gets built.
        coinsBalance = coinStore.getProfile().coins

        context?.let {
            analyticsService.trackOutOfCoinsShown()

            val ankoContext = AnkoContext.create(it, viewGroup)
            ui = CoinsDialogUi()
            val inflatedView = ui.createView(ankoContext)

            viewGroup.removeAllViews()
            viewGroup.addView(inflatedView)

            ui.apply {
                titleView.setText(R.string.dialog_out_of_coins_title)
                subtitleView.text = root.context.getString(
                    R.string.dialog_out_of_coins_body,
                    requiredCoins
                )
                coinsView.text = coinStore.getProfile().coins.toString()
                coinIcon.setImageResource(R.drawable.dialog_out_of_coins_image)

                // Buy opens the shop without dismissing this dialog.
                continueView.setOnClickListener {
                    analyticsService.trackOutOfCoinsBuyClick()
                    openCoinShop()
                }
                cancelView.setOnClickListener {
                    analyticsService.trackOutOfCoinsCancelClick()
                    onCoinsAdded(this@OutOfCoinsDialog)
                }
                // The button row dismisses through onCoinsClick before opening the shop.
                buttonRow.setOnClickListener {
                    onCoinsClick.invoke(this@OutOfCoinsDialog)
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
        BuyCoinsFragment.newInstance("out_of_coins_alert")
            .apply {
                // The shop gets a dismiss callback wrapping this dialog, so closing the shop can
                // act on it.
                setDismissCallback(DialogActionRunner(this@OutOfCoinsDialog))
            }
            .showSafely(parentFragmentManager)
    }

    override fun showSafely(manager: FragmentManager) {
        // The flag is checked and set before showing, so repeated calls show the dialog only once.
        if (!isShowing) {
            isShowing = true
            super.showSafely(manager)
        }
    }

    override fun dismiss() {
        super.dismiss()
        isShowing = false
    }

    companion object {
        /**
         * Shared by every OutOfCoinsDialog and reset in dismiss and onDestroyView.
         */
        var isShowing: Boolean = false
    }
}
