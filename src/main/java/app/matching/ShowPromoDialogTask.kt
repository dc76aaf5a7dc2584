/*
 * After a two-second pause, builds a promo timer dialog with a referrer argument and shows it in
 * the fragment's child fragment manager; its timeout and buy-now actions both use
 * PromoDialogCallback, which calls the matching user-session handler and then dismisses the
 * dialog.
 */
package app.matching

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui.dialog.PromoTimerDialog
import kotlinx.coroutines.delay

internal class ShowPromoDialogTask(private val fragment: MatchingFragment) {

    class PromoDialogCallback(
        private val index: Int,
        private val task: ShowPromoDialogTask
    ) : (DialogFragment) -> Unit {

        override fun invoke(it: DialogFragment) {
            val dialog = it
            val fragment = task.fragment
            // Only index 0 takes the timeout path; 1, as set for buy-now, or any other value runs
            // the buy-now handler.
            if (index != 0) {
                fragment.userSession.handlePromoBuyNow()
                dialog.dismiss()
                return
            }
            fragment.userSession.handlePromoTimeout()
            dialog.dismiss()
        }
    }

    suspend fun invokeSuspend() {
        delay(2000L)
        val promoTimerDialog = PromoTimerDialog()
        val bundle = Bundle()
        bundle.putSerializable("referrer", "regular_opened")
        promoTimerDialog.arguments = bundle
        promoTimerDialog.onTimeoutAction = PromoDialogCallback(0, this)
        promoTimerDialog.onBuyNowAction = PromoDialogCallback(1, this)
        promoTimerDialog.showSafely(fragment.childFragmentManager)
    }
}
