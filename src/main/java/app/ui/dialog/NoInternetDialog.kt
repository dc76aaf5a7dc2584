/*
 * Shows a one-button dialog telling the user there is no internet connection. Inflating the view
 * tracks a show in AnalyticsTracker, and attaching a callback tracks an action.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics.AnalyticsTracker
import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject

class NoInternetDialog : OkDialogFragment() {

    private val analytics by inject<AnalyticsTracker>()

    override val dialogTag = "DialogNoInternet"
    override val messageRes = R.string.dialog_no_internet_body
    override val iconRes = R.drawable.ic_dialog_no_internet
    override val titleRes = R.string.dialog_no_internet_title

    /**
     * Tracking comes after super.inflateView, so it is recorded only once the base view has been
     * built.
     */
    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        analytics.trackDialogShown()
    }

    /**
     * The action is counted when the callback is attached, not when OK is pressed. It returns this
     * so calls can chain.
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
