package app.profile.edit

import androidx.lifecycle.Observer

/**
 * Observes EditProfileEvent, and every value, null or not, is dropped.
 */
internal class ResultObserver(private val fragment: EditProfileFragment) : Observer<EditProfileEvent?> {
    override fun onChanged(event: EditProfileEvent?) {
        // events are received but not handled here
    }
}
