/*
 * Handles the logout button by recording the click and showing a confirmation dialog in the
 * fragment's child fragment manager. Confirming dismisses the dialog, records the confirmation and
 * starts the view model's logout; closing dismisses it and records the cancellation.
 */
package account.profile

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.dialog.LogoutDialog
import kotlinx.coroutines.launch

class LogoutClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
  override fun onClick(view: View?) {
    fragment.getSessionManager().trackLogoutClicked()
    val dialog = LogoutDialog()
    dialog.setConfirmCallback(
        callback = {
          it.dismiss()
          fragment.getSessionManager().trackLogoutConfirmed()
          val profile = fragment.profileViewModel
          profile.viewModelScope.launch {
            // Logout runs in viewModelScope, so it is tied to the view model's lifetime, not the
            // dialog's.
            profile.logout()
          }
        }
    )

    dialog.closeCallback = (
        {
          it.dismiss()
          fragment.getSessionManager().trackLogoutCancelled()
        }
    )
    dialog.showSafely(fragment.childFragmentManager)
  }

}
