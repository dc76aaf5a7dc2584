/*
 * Fills the call controller with the other user's details: the connecting title, name, country
 * name and flag, and the avatar with a gender-based placeholder. A null user or a missing
 * controller skips the update.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.social.model.User
import app.ui.views.getGenderIconResId
import app.ui.views.loadCircleImageDefaults
import app.ui.views.loadImage
import com.videochat.olivelite.R
import com.video.chat.storage.country.Countries
import java.util.Locale

class UserObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val profile = value as User? ?: return
        val controller = fragment.createComponent().getController() ?: return
        val name = profile.name.orEmpty()
        with(controller.titleView) { text = context.getString(R.string.call_in_connecting_title, name) }
        with(controller.nameView) { text = name }
        // A null geo code, or one not found in Countries, leaves the country name empty.
        with(controller.countryNameView) { text = profile.geo?.let { Countries.countryNames[it] }?.name.orEmpty() }

        // The flag URL is the pictures base plus the upper-cased geo code and .png, so geo "de"
        // gives picturesUrl + "DE.png". Locale.ROOT keeps the upper-casing independent of the
        // device language.
        controller.countryFlagView.loadCircleImageDefaults(
            profile.geo?.let { Countries.picturesUrl + it.toUpperCase(Locale.ROOT) + ".png" }.orEmpty(),
            0f,
            -1
        )

        controller.avatarView.loadImage(
            profile.avatar?.pictureCropped,
            crossFadeEnabled = true,
            placeholderResourceId = getGenderIconResId(profile.gender)
        )
    }

}
