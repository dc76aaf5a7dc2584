/*
 * Click handler that sends the profile fragment's activity a back press.
 */
package account.profile

import android.view.View

class BackPressClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
