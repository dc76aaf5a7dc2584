/*
 * Shows a ban notice with fixed title, body and icon resources. The companion flag isBannedShown
 * makes showSafely ignore further calls while a ban dialog is up, and dismissing or destroying the
 * view clears the flag.
 */
package app.ui.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.ui.dialog2.CloseDialogFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject

class BannedUserDialog : CloseDialogFragment() {
    private val accountService: AnalyticsTracker by inject()
    override val backPressHandler: (DialogFragment) -> Unit = {}
    override val dialogTag: String = "DialogUserBanned"
    override val messageRes: Int = R.string.dialog_user_banned_body
    override val iconRes: Int = R.drawable.ic_ban
    override val titleRes: Int = R.string.dialog_user_banned_title

    override fun onTeardown() {}

    override fun dismiss() {
        super.dismiss()
        isBannedShown = false
    }

    override fun showSafely(manager: FragmentManager) {
        // The flag lives in the companion, so all instances share it. It is set before
        // super.showSafely, so the analytics event is recorded only once per showing.
        if (!isBannedShown) {
            accountService.trackBannedDialogShown()
            isBannedShown = true
            super.showSafely(manager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isBannedShown = false
    }

    companion object {
        var isBannedShown = false
    }
}
