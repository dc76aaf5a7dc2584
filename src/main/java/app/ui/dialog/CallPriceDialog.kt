/*
 * Asks the user to accept a call price, shown as the peer's name, image and cost, with a coin icon
 * drawn next to the cost. The user can confirm, cancel or open the coin shop. Button taps and
 * coin-balance changes reach the caller through replaceable callbacks that receive the dialog.
 * While the dialog is in use, a companion flag makes repeated showSafely calls do nothing;
 * dismissing or destroying the view clears it.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.buycoins.ui.BuyCoinsFragment
import app.call.rating.CoinsDialogLayout
import app.data.repository.local.LocalProfileStore
import app.promo.PromoRepository
import app.ui.dialog2.BaseDialog
import app.ui.views.loadImage
import app.ui.views.logDebug
import com.videochat.olivelite.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CallPriceDialog(
    private val name: String,
    private val imageUrl: String?,
    private val price: Int
) : BaseDialog(), KoinComponent {

    companion object {
        /**
         * Shared by every instance, so only one price dialog can pass showSafely until the flag is
         * cleared.
         */
        var isDialogShown = false
    }

    private val tag = "DialogAcceptVideoCallPrice"
    private val onShowCallback: (DialogFragment) -> Unit = {
    }
    private val coinsModel: LocalProfileStore by inject()
    private val profileRepo: PromoRepository by inject()
    /**
     * The default callbacks only dismiss; callers swap in their own, for example through
     * setOnConfirm.
     */
    var onContinueCallback: (DialogFragment) -> Unit = {
        it.dismiss()
    }
    var onConfirmCallback: (DialogFragment) -> Unit = {
        it.dismiss()
    }
    var onCoinsClickCallback: (DialogFragment) -> Unit = {
        it.dismiss()
    }

    override val closeable: Boolean = false
    /**
     * Back presses run the empty onShowCallback, so they do nothing.
     */
    override val backPressHandler: (DialogFragment) -> Unit = onShowCallback
    override val dialogTag: String = this.tag

    private lateinit var ui: CoinsDialogLayout

    override fun onTeardown() {
    }

    override fun dismiss() {
        super.dismiss()
        isDialogShown = false
    }

    override fun showSafely(manager: FragmentManager) {
        if (!isDialogShown) {
            isDialogShown = true
            super.showSafely(manager)
        }
    }

    override fun inflateView(container: ViewGroup) {
        // Any change of the coin balance while the dialog is open counts as a paid call
        launch {
            val checkCoins = isDialogShown
            // The baseline is read once and never updated. With a baseline of 100, an emission of
            // 80 fires, and another emission of 80 fires again.
            val oldCoins = coinsModel.cachedProfile.coins
            coinsModel.profileState.collect {
                if (it.coins != oldCoins) {
                    profileRepo.markOneTimePromoPaid()
                    onConfirmCallback(this@CallPriceDialog)
                }
            }
        }

        // If there is no context, the coin collector is already running but no views are built.
        val ctx = context ?: return
        val ankoCtx = AnkoContext.create(ctx, container)
        ui = CoinsDialogLayout()
        val view = ui.createView(ankoCtx)
        // The container is cleared first, so the Anko layout is its only child.
        container.removeAllViews()
        container.addView(view)

        val highlightedSecondaryText = ctx.getString(
            R.string.dialog_call_price_cost, price
        )
        val highlightSpan = StyleSpan(Typeface.BOLD)
        val coinSpan = CoinImageSpan(
            ctx,
            R.drawable.ic_coin_tiny,
            DynamicDrawableSpan.ALIGN_CENTER,
            this, container
        )
        val message = ctx.getString(
            R.string.dialog_call_price_body,
            highlightedSecondaryText, name
        )
        val messageSpan = SpannableString(message)
        // Bolds the formatted cost inside the body. If the cost text starts at index 8 and is 8
        // characters long, the span covers indices 8 to 16.
        messageSpan.setSpan(
            highlightSpan,
            message.indexOf(highlightedSecondaryText),
            message.indexOf(highlightedSecondaryText) + highlightedSecondaryText.length,
            0
        )
        // The coin icon replaces the single character just before the cost text. In that example
        // it replaces index 7, so the body string needs a spare character, such as a space, before
        // the cost placeholder.
        messageSpan.setSpan(
            coinSpan,
            message.indexOf(highlightedSecondaryText) - 1,
            message.indexOf(highlightedSecondaryText),
            0
        )

        ui.titleText.text = messageSpan
        // The balance label shows the cached value once and is not refreshed by the collector
        // above.
        ui.coinCountText.text = coinsModel.cachedProfile.coins.toString()

        ui.headerImage.loadImage(imageUrl, true)

        ui.continueButton.setOnClickListener {
            logDebug(this@CallPriceDialog, tag, "accept ${coinsModel.cachedProfile.coins >= price}")
            // With a price of 50, a balance of 50 confirms. A balance of 40 opens the shop and
            // closes this dialog.
            if (coinsModel.cachedProfile.coins >= price) {
                onConfirmCallback(this@CallPriceDialog)
            } else {
                openCoinShop()
                dismiss()
            }
        }

        ui.cancelButton.setOnClickListener {
            onContinueCallback(this@CallPriceDialog)
        }

        // The coins callback runs first and by default dismisses; the shop still opens through the
        // parent fragment manager.
        ui.buttonRow.setOnClickListener {
            onCoinsClickCallback(this@CallPriceDialog)
            openCoinShop()
        }
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    fun setOnConfirm(callback: (DialogFragment) -> Unit): CallPriceDialog {
        onConfirmCallback = callback
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDialogShown = false
    }

    private fun openCoinShop() {
        logDebug(this, tag, "openCoinShop")
        val fragment = BuyCoinsFragment.factory.create("friend_call_price_alert")
        fragment.showSafely(parentFragmentManager)
    }

    private class CoinImageSpan(
        context: Context, resourceId: Int,
        alignment: Int, dialogFrag: CallPriceDialog, viewGroup: ViewGroup
    ) :
        ImageSpan(context, resourceId, alignment) {
        /**
         * Draws the icon shifted vertically by bottom minus the drawable's bounds bottom, minus
         * half the font descent. With bottom 40, bounds bottom 20 and descent 6, it shifts by 17.
         */
        override fun draw(
            canvas: Canvas, text: CharSequence?, start: Int, end: Int,
            x: Float, top: Int, y: Int, bottom: Int, paint: Paint
        ) {
            val drawable = drawable
            val b = drawable.bounds
            val transY = bottom - b.bottom - paint.fontMetricsInt.descent / 2
            canvas.save()
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
