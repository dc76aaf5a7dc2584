/*
 * Shows a dialog that cannot be closed and sends the user to this app's store page. The companion
 * isShown flag is shared across instances: showSafely shows only one dialog at a time and records
 * the show in analytics, and onDismiss clears the flag. Back press runs nothing.
 */
package app.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject
import utils.openUrl

class ForceUpdateDialog : OkDialogFragment() {

    private val analytics by inject<AnalyticsTracker>()

    override val dialogTag = "DialogForceUpdate"
    override val titleRes = R.string.dialog_force_update_title
    override val messageRes = R.string.dialog_force_update_body
    override val iconRes = R.drawable.ic_dialog_force_install
    override val okButtonText = R.string.dialog_btn_update
    override val closeable = false

    companion object {
        var isShown: Boolean = false
    }

    /**
     * Tries the market: link for this app's package first. If opening it throws, it falls back to
     * the https store page for the same package. If there is no context, nothing is opened.
     */
    override var callback: DialogFragment.() -> Unit = {
        this@ForceUpdateDialog.context?.run {
            val currentAppPackage = packageName
            currentAppPackage?.also { appPackage ->
                try {
                    this@ForceUpdateDialog.openUrl("market://details?id=$appPackage")
                } catch (e: Exception) {
                    this@ForceUpdateDialog.openUrl("https://play.google.com/store/apps/details?id=$appPackage")
                }
            }
        }
    }

    override val backPressHandler: DialogFragment.() -> Unit
        get() = {

        }

    /**
     * The show is tracked only when a dialog is actually shown. Calls blocked by isShown are not
     * counted.
     */
    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            analytics.trackForceUpdateShown()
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
