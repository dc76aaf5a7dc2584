/*
 * Opens the subscription sheet when the incoming-call action carries an anchor. When the sheet is
 * dismissed, UserCheckAction decides whether the call is accepted or declined.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.call.fragment.IncomingCallViewModel
import app.subscription.buy.BuySubscriptionFragment

class ConnectObserver(val fragment : CallFragment) : Observer<IncomingCallViewModel.CallAction?> {
    override fun onChanged(t: IncomingCallViewModel.CallAction?) {
        // A null value or any other kind of call action is ignored.
        if (t != null && t is IncomingCallViewModel.CallAction.AnchoredCallAction) {
            BuySubscriptionFragment.newInstance(
                t.anchor,
                t.user,
                t.referrer
            ).apply {
                setOnDismissCallback(UserCheckAction(this@ConnectObserver))
            }.showSafely(fragment.childFragmentManager)
        }
    }

}
