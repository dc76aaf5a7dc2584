/*
 * Fills the profile info block from the observed profile: name, age, gender, ID, country, and the
 * moderation markers. Fields whose data is missing generally keep their earlier text rather than
 * being cleared. Views are looked up by id on each change.
 */
package app.profile.edit

import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.social.model.Gender
import app.profile.model.Profile
import app.ui.views.AgeCalculator
import app.ui.views.loadCircleImageDefaults
import com.video.chat.storage.country.Countries
import com.videochat.olivelite.R
import java.util.Locale

internal class ProfileObserver(private val fragment: EditProfileFragment) : Observer<Profile?> {
    override fun onChanged(value: Profile?) {
        // A null profile leaves the whole block as it is.
        value ?: return
        val binding = fragment.uiComponent
        val profileInfoLayout = binding.profileInfoLayout

        profileInfoLayout.findViewById<TextView>(R.id.username).text = value.name
        // Age is computed from the birthday; without a birthday, the previous age text stays.
        value.birthday?.let { birthday ->
            val age = profileInfoLayout.findViewById<TextView>(R.id.age)
            age.text = AgeCalculator.getAge(birthday).toString()
        }
        // Only MALE and FEMALE set a label; any other gender leaves the text unchanged.
        when (value.gender) {
            Gender.MALE -> {
                val gender = profileInfoLayout.findViewById<TextView>(R.id.gender)
                gender.text = profileInfoLayout.context.getString(R.string.edit_profile_gender_male)
            }
            Gender.FEMALE -> {
                val gender = profileInfoLayout.findViewById<TextView>(R.id.gender)
                gender.text = profileInfoLayout.context.getString(R.string.edit_profile_gender_female)
            }
            else -> {}
        }
        profileInfoLayout.findViewById<TextView>(R.id.oliveId).text = value.humanReadableId

        with(profileInfoLayout.findViewById<TextView>(R.id.username)) {
            // For premium profiles the username view accepts person-name text input. Otherwise
            // TYPE_NULL turns off keyboard input.
            if (value.isPremium()) {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            } else {
                inputType = InputType.TYPE_NULL
            }
        }
        // The flag URL is picturesUrl, then the country code in upper case, then ".png"; for
        // example, "de" gives picturesUrl + "DE.png". Locale.ROOT keeps the uppercasing
        // independent of the device language. With no country, an empty string is passed.
        profileInfoLayout.findViewById<ImageView>(R.id.locationIcon).loadCircleImageDefaults(
            value.lastIpCountry?.let { "${Countries.picturesUrl}${it.uppercase(Locale.ROOT)}.png" }.orEmpty()
        )
        // The lookup uses the country code as stored, not uppercased; an unknown code or no
        // country gives empty text.
        profileInfoLayout.findViewById<TextView>(R.id.locationName).text = value.lastIpCountry?.let {
            Countries.countryNames[it]?.name
        } ?: ""
        // The avatar moderation badge lives in the photos component, not in the info layout.
        binding.photosComponent.moderationView.visibility = if (value.hasAvatarOnModeration()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val nameModeration = value.nameOnModeration
        val editIcon = profileInfoLayout.findViewById<ImageView>(R.id.editNameIcon)
        // The icon shown depends only on whether nameOnModeration is null or empty.
        if (!nameModeration.isNullOrEmpty()) {
            editIcon.setImageResource(R.drawable.edit_profile_edit_icon)
        } else {
            editIcon.setImageResource(R.drawable.edit_profile_moderation_icon)
        }
    }
}

/** Second observer of the profile, bound to EditProfileViewModel.photoState. */
internal typealias PhotoState = ProfileObserver
