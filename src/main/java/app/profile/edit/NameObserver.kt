/*
 * Passes each non-null observed name to the view model's uploadPhoto; a null name is ignored.
 */
package app.profile.edit

import androidx.lifecycle.Observer

internal class NameObserver(private val fragment: EditProfileFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        value?.let { name ->
            fragment.viewModel.uploadPhoto(name)
        }
    }
}
