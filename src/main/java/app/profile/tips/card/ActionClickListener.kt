/*
 * Forwards every click to the owner's onAction callback, ignoring which view was clicked.
 */
package app.profile.tips.card

import android.view.View

class ActionClickListener(private val owner: ActionOwner) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.onAction()
    }

}

/** Receives the card action clicks. */
interface ActionOwner {
    fun onAction()
}
