/*
 * Records a back-button analytics event, then asks the fragment's activity to handle back
 * navigation.
 */
package app.blockedlist

import android.view.View

class BackClickListener(private val fragment: BlockedUsersFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.settings.trackBackClick()
        fragment.requireActivity().onBackPressed()
    }
}
