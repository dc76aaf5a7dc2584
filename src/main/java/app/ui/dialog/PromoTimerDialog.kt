/*
 * Shows a non-closeable one-time promo with a live countdown, a price and a buy button. Inflating
 * starts two coroutines. One watches the profile's coin count and, once it differs from the count
 * at entry, marks the promo paid and runs the timeout action. The other writes the timer flow into
 * the title and runs the buy-now action when the flow is absent or fails. A companion flag stops a
 * second show while one is visible.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.ui.views.asyncWithDefaults
import app.billing.AuthRepository
import com.video.chat.billing.interactors.PurchaseProductInteractor
import com.video.chat.billing.model.CoinShopProduct
import app.data.delegates.ArgumentDelegate
import app.data.repository.local.LocalProfileStore
import app.promo.PromoRepository
import app.ui.dialog2.BaseDialog
import app.call.rating.PromoDialogLayout
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import utils.UiUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PromoTimerDialog : BaseDialog(), KoinComponent {
    private val dialogName = "DialogPromoOneTimeTimer"

    override fun getKoin(): Koin = UiUtils.koin()
    /**
     * An empty handler makes back presses do nothing.
     */
    override val backPressHandler: ((DialogFragment) -> Unit) = {

    }
    override val closeable: Boolean
        get() = false

    override fun dismiss() {
        super.dismiss()
        isShown = false
    }

    private lateinit var ui: PromoDialogLayout

    private val purchaseManager : PurchaseProductInteractor by inject()
    private val offerState : LocalProfileStore by inject()
    private val timerProvider : PromoRepository by inject()
    private val analyticsProvider : AnalyticsTracker by inject()
    private val billingProvider : AuthRepository by inject()

    /**
     * Reads the optional referrer argument, and a non-String value throws ClassCastException
     * instead of being coerced.
     */
    private val referrer : String? by ArgumentDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("referrer")
        if (value != null && value !is String) {
            throw ClassCastException("Property referrer has different class type")
        }
        value as String?
    }

    override val dialogTag get() = dialogName

    var onBuyNowAction : ((DialogFragment) -> Unit) = {
        it.dismiss()
    }

    var onTimeoutAction : ((DialogFragment) -> Unit) = {
        it.dismiss()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun inflateView(viewGroup: ViewGroup) {
        launch {
            val coinsOnEntry = offerState.getCachedProfile().coins
            offerState.profileState.collect {
                // Any change in coins, up or down, is treated as a completed purchase.
                if(it.coins != coinsOnEntry) {
                    timerProvider.markOneTimePromoPaid()
                    onTimeoutAction(this@PromoTimerDialog)
                }
            }

        }


        launch {
            val countdownSource = timerProvider.getTimerFlow()


            if(countdownSource != null)
                countdownSource
                        .catch {
                            onBuyNowAction(this@PromoTimerDialog)
                        }
                        .collect {
                            // Each value is taken as milliseconds and formatted in UTC so the
                            // device zone cannot shift it. For example, 90000 shows as 01:30, and
                            // whole hours drop out of the display.
                            val date : Date = Date(it)
                            val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())
                            sdf.timeZone = TimeZone.getTimeZone("UTC")
                            val timerValue : String = sdf.format(date)

                            ui.titleText.text = timerValue
                        }
            else {
                onBuyNowAction(this@PromoTimerDialog)
            }

        }
        // Without a context no layout is built and no click handlers are set.
        context?.let { ctx ->
            ui = PromoDialogLayout()
            val v = ui.createView(AnkoContext.create(ctx, viewGroup, false))
            viewGroup.removeAllViews()
            viewGroup.addView(v)

            ui.buyButton.setOnClickListener {
                // Starts the COIN_PACK_400_ONE_TIME purchase tagged timer_offer, and success is
                // noticed only through the coin watcher above.
                purchaseManager.asyncWithDefaults(PurchaseProductInteractor.Params(
                        CoinShopProduct.COIN_PACK_400_ONE_TIME, "timer_offer"
                ))
            }

            ui.closeIcon.setOnClickListener {
                // Closing reuses the buy-now action, which by default just dismisses.
                onBuyNowAction(this)
            }
            analyticsProvider.trackReferrer(referrer)
            ui.priceText.text = billingProvider.getSkuDetails(CoinShopProduct.COIN_PACK_400_ONE_TIME.id).formatPrice()
        }
    }

    companion object {
        var isShown = false
    }

    /**
     * isShown lives in the companion, so it is shared by all instances, and a show request is
     * skipped while any instance has set it.
     */
    override fun showSafely(fragmentManager: FragmentManager) {
        if(isShown.not()) {
            isShown = true
            super.showSafely(fragmentManager)
        }
    }

    override fun onTeardown() {
        isShown = false

    }
}
