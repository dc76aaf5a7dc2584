/*
 * Shows the observed integer as the earned-coin amount in the controller's price view, and shows
 * the earning layout only while that amount is above zero. A null value or a missing controller
 * skips the update.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.ui.views.visible
import com.videochat.olivelite.R

class CoinsObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val remainingTime = value as Int? ?: return
        val controller = fragment.createComponent().getController() ?: return
        controller.callPriceView.run {
            text = context.getString(R.string.call_earning_coins_amount, remainingTime)
        }
        controller.earningLayout.run {
            visible = remainingTime > 0
        }
    }

}
