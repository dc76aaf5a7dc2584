/*
 * Function object that dismisses any dialog fragment passed in.
 */
package app.settings.main

import androidx.fragment.app.DialogFragment

object DismissAction: (DialogFragment)-> Unit {
    override fun invoke(dialog: DialogFragment) = dialog.dismiss()
}
