/*
 * Ignores the dialog argument and has the view model's router exit the current screen.
 */
package app.profile.preview

import androidx.fragment.app.DialogFragment

class NavigateBackCallback(private val fragment: ProfilePreviewFragment) : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        with(fragment.getViewModel()) {
            router.exit()
        }
    }
}
