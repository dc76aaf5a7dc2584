/*
 * Refreshes the chat screen from the user's own profile: the coin balance and the role given to
 * the presenter. The read-receipt offer and hello text are visible only without premium.
 */
package app.chat.messages

import androidx.lifecycle.Observer
import app.profile.model.Profile
import app.profile.model.UserRole
import app.ui.views.setVisible

class ProfileInfoObserver(val fragment: MessagesFragment): Observer<Profile?> {
    override fun onChanged(me: Profile?) {
        if (me == null) return
        fragment.createComponent().giftsComponent.balanceView.coinsText.text = me.coins.toString()
        // If the presenter is null, the role is not passed on.
        fragment.createComponent().presenter?.setMyRole(me.rolesGroup)
        // The QUEEN role counts as premium even when the premium flag is false.
        val hasPremium = me.premium || me.rolesGroup == UserRole.QUEEN
        fragment.createComponent().getReceiptLayout.setVisible(!hasPremium)
        fragment.createComponent().helloText.setVisible(!hasPremium)

    }
}
