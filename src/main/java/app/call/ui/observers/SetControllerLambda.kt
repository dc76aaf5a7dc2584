/*
 * Mount callback that stores the created layout as the InCallUi's controller, making
 * incomingCallLayout non-null.
 */
package app.call.ui.observers

import app.call.fragment.OutgoingCallLayout

class SetControllerLambda(private val owner: InCallUi) : (OutgoingCallLayout) -> Unit {
    override fun invoke(controller: OutgoingCallLayout) {
        owner.controller = controller
    }
}
