/*
 * Shows a dialog that cannot be closed and asks the user to install from url. OK opens url, and
 * back press runs nothing. The companion flag isShown is shared by all instances: showSafely shows
 * nothing while it is set, and onDismiss clears it. url must be set before OK is pressed.
 */
package app.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.ui.dialog2.OkDialogFragment
import app.ui.views.logErrorWithException
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import utils.openUrl

class ForceInstallDialog : OkDialogFragment() {

    private val analytics by inject<AnalyticsTracker>()

    var url: String? = null

    override val dialogTag = "DialogForceInstall"
    override val messageRes = R.string.dialog_force_install_body
    override val okButtonText = R.string.button_continue_lower
    override val iconRes = R.drawable.ic_dialog_force_install
    override val titleRes = R.string.dialog_force_install_title
    override val closeable = false

    companion object {
        var isShown: Boolean = false

    }

    /**
     * If url is still null, the !! throws. That exception is then logged and printed just like a
     * failure to open the url.
     */
    override var callback: DialogFragment.() -> Unit = {
        try {
            this@ForceInstallDialog.openUrl(url!!)
        } catch (e: Exception) {
            this@ForceInstallDialog.logErrorWithException(dialogTag, "open url error", e)
            e.printStackTrace()
        }
    }

    /**
     * The handler is empty, so a back press triggers no action from this dialog.
     */
    override val backPressHandler: DialogFragment.() -> Unit
        get() = {
        }

    /**
     * Sets the flag before delegating, so a repeated call made while the first is still showing is
     * ignored.
     */
    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            isShown = true
            super.showSafely(manager)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
