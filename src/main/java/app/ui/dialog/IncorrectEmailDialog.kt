/*
 * Shows a one-button dialog telling the user the email or password is wrong. It records the show
 * and the action in AnalyticsTracker.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject

class IncorrectEmailDialog : OkDialogFragment() {

    private val analytics by inject<AnalyticsTracker>()

    override val dialogTag = "DialogIncorrectEmailOrPassword"
    override val messageRes = R.string.dialog_incorrect_email_body
    override val iconRes = R.drawable.ic_dialog_incorrect_email
    override val titleRes = R.string.dialog_incorrect_email_title

    /**
     * The base view is built first. A show is then tracked each time the view is inflated.
     */
    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        analytics.trackDialogShown()
    }

    /**
     * Every call tracks an action, even before the dialog is shown. It returns this rather than
     * the base result so calls can chain.
     */
    override fun withCallback(callback: DialogFragment.() -> Unit): OkDialogFragment {
        analytics.trackDialogAction()
        super.withCallback(callback)
        return this
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
