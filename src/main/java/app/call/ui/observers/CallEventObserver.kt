/*
 * Reacts to call actions: an AnchoredCallAction opens the subscription purchase dialog with its
 * anchor, user and referrer inside the call fragment, and every other value, null included, is
 * ignored.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.call.fragment.IncomingCallViewModel.CallAction
import app.subscription.buy.BuySubscriptionFragment

class CallEventObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val action = value as CallAction?
        when (action) {
            is CallAction.AnchoredCallAction -> {
                BuySubscriptionFragment.newInstance(
                    action.anchor, action.user, action.referrer
                ).showSafely(fragment.childFragmentManager)
            }
            else -> {}
        }
    }
}
