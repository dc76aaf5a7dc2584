/*
 * Forwards every click to the owner's onDismiss callback; the clicked view is not passed on.
 */
package app.profile.tips.card

import android.view.View

class DismissClickListener(private val owner: DismissOwner) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onDismiss()
    }
}

/** Receives the card dismiss clicks. */
interface DismissOwner {
    fun onDismiss()
}
