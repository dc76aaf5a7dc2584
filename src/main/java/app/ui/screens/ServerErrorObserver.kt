/*
 * Reacts to each posted server error by sending the user to login, showing a dialog on the
 * activity's fragment manager, or both. A ban opens login and then the ban dialog. A logout only
 * opens login. A forced update shows its dialog. Null and unmatched errors do nothing.
 */
package app.ui.screens

import androidx.lifecycle.Observer
import app.ui.dialog.BannedUserDialog
import app.ui.dialog.ForceInstallDialog
import app.ui.dialog.ForceUpdateDialog
import app.ui.views.showLoginScreen
import com.video.chat.network.ServerErrors
import com.video.chat.ui.screens.AppActivity

internal class ServerErrorObserver(val activity: AppActivity) : Observer<ServerErrors?> {
  override fun onChanged(it: ServerErrors?) {
    when (it) {
      ServerErrors.UserBaned -> {
        activity.navigator.showLoginScreen()
        BannedUserDialog().showSafely(activity.supportFragmentManager)
      }

      is ServerErrors.Logout -> {
        activity.navigator.showLoginScreen()
      }

      ServerErrors.ForceUpdate -> {
        ForceUpdateDialog().showSafely(activity.supportFragmentManager)
      }

      is ServerErrors.ForceInstall -> {
        // A forced install with a null url shows no dialog at all.
        it.url?.also { url ->
          val dialog = ForceInstallDialog()
          dialog.url = url
          dialog.showSafely(activity.supportFragmentManager)
        }
      }
      else -> {
      }
    }
  }
}
