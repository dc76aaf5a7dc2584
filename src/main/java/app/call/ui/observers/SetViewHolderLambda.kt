/*
 * Mount callback that stores the created call screen layout as the InCallUi's viewHolder, which
 * outgoingCallLayout then returns.
 */
package app.call.ui.observers

import app.call.outgoing.fragment.CallScreenLayout

class SetViewHolderLambda(private val owner: InCallUi) : (CallScreenLayout) -> Unit {
    override fun invoke(holder: CallScreenLayout) {
        owner.viewHolder = holder
    }
}
