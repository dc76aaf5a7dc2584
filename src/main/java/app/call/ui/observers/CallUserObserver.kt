/*
 * Fills the outgoing call screen with the callee's name, country and avatar each time the observed
 * user changes. A null user or an absent view holder leaves the screen unchanged.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.social.model.User
import app.ui.views.avatarPlaceholder
import app.ui.views.loadCircleImageDefaults
import app.ui.views.loadImage
import com.video.chat.storage.country.Countries
import com.videochat.olivelite.R

class CallUserObserver(private val fragment : CallFragment): Observer<User?> {
    override fun onChanged(t: User?) {
        t?.let { user ->
            fragment.createComponent().viewHolder?.apply {

                titleView.text = titleView.context.getString(
                    R.string.call_out_connecting_title,
                    user.name ?: ""
                )

                nameView.text = user.name ?: ""

                // A missing geo code, or one not found in the country table, gives an empty
                // country name.
                countryNameView.text = user.geo?.let { Countries.countryNames[it]?.name ?: "" } ?: ""

                // The flag URL is the pictures base plus the upper-cased code and ".png", so "de"
                // ends in "DE.png". With no geo code, an empty string is passed.
                this.countryFlagView.loadCircleImageDefaults(user.geo?.let { Countries.picturesUrl + "${it.uppercase()}.png" }.orEmpty(), 0f, -1)

                avatarView.loadImage(
                    user.avatar?.pictureCropped,
                    isCircle = true,
                    avatarPlaceholder(user.gender)
                )
            }
        }
    }
}
