/*
 * Forwards each click to the owner's onClickAction, reading it again on every click.
 */
package app.matching.view2

import android.view.View

class NoAvatarClickListener constructor(private val owner: NoAvatarView) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.onClickAction()
    }
}
