/*
 * Warns that the coin balance is too low for the next call minute and counts down 59 seconds. When
 * the countdown ends, it runs onCountdownEnd. A collector watches the profile balance and
 * dismisses the dialog as soon as the balance differs from its value when the view was built. The
 * buy and coins rows open the coin store, and cancel ends the wait early. A companion flag blocks
 * a second show across all instances until dismiss or view destruction clears it.
 */
package app.ui.dialog

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.ui.dialog2.BaseDialog
import app.call.rating.CoinsPurchaseUi
import app.buycoins.ui.BuyCoinsFragment
import com.videochat.olivelite.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DialogCoinsNotEnoughForCall: BaseDialog(), KoinComponent {
    override val closeable: Boolean = false
    /**
     * Back presses are routed to onInit, which is empty.
     */
    override val backPressHandler: ((DialogFragment) -> Unit)
        get() = onInit

    override val dialogTag: String = TAG
    lateinit var ui: CoinsPurchaseUi

    private val coinsProvider: LocalProfileStore by inject()
    private val timer: AnalyticsTracker by inject()

    var contentJob: Job? = null

    override fun onTeardown() {
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling the countdown stops it from calling onCountdownEnd after the dialog has
        // already closed.
        contentJob?.cancel()
        isShown = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isShown = false
    }

    override fun inflateView(viewGroup: ViewGroup) {

        // Close the dialog as soon as the coin balance changes
        launch {
            val coins = coinsProvider.getProfile().coins
            coinsProvider.profileState
                    .collect {
                        // Any change counts, up or down. For example, a balance that goes from 3
                        // to 53 after a purchase closes the dialog.
                        if (it.coins != coins) {
                            dismiss()
                        }
                    }
        }


        context?.also {context ->

            ui = CoinsPurchaseUi()
            val view = ui.createView(AnkoContext.create(context, viewGroup))
            viewGroup.removeAllViews()
            viewGroup.addView(view)

            val boldCoins = ui.root.context.getString(R.string.dialog_coins_not_enough)
            val text = ui.root.context.getString(R.string.dialog_coins_not_enough_for_next_minute, boldCoins)
            val str1 = SpannableString(text).apply {
                // Only the first occurrence of the inserted phrase is made bold, from its start
                // index to start plus length.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    text.indexOf(boldCoins),
                    text.indexOf(boldCoins) + boldCoins.length,
                    0
                )
            }

            ui.descriptionText.text = str1
            ui.coinsText.text = coinsProvider.getProfile().coins.toString()
            ui.continueButton.setOnClickListener {
                BuyCoinsFragment.factory.create("video_call_coins_alert").showSafely(childFragmentManager)
            }
            ui.cancelButton.setOnClickListener {
                // With the default handler, the dialog is dismissed here and then again on the
                // next line.
                onCountdownEnd?.invoke(this)
                dismiss()
            }
            ui.coinsRow.setOnClickListener {
                BuyCoinsFragment.factory.create("video_call_coins_alert").showSafely(childFragmentManager)
            }

        }

        contentJob = launch {
            // Shows the remaining seconds, then runs the countdown end callback
            var secLeft = 59
            // The label shows 59 down to 1, one second each, and never shows 0. If the job is
            // cancelled, delay throws, so the tracking and callback below are skipped.
            while (secLeft > 0 && isActive) {
                ui.amountText.text = "${secLeft}"
                delay(1000)
                --secLeft
            }
            timer.trackCountdownEnd()
            onCountdownEnd?.invoke(this@DialogCoinsNotEnoughForCall)
        }
    }

    var onCountdownEnd: (DialogFragment) -> Unit = {
        it.dismiss()
    }

    /**
     * The flag is static, so a second instance cannot show while one is already showing.
     */
    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            isShown = true
            super.showSafely(manager)
        }
    }

    private var onInit: (DialogFragment) -> Unit = {
    }

    companion object {
        private const val TAG = "DialogCoinsNotEnoughForCall"

        private var isShown = false
    }
}
