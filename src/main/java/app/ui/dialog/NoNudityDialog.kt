/*
 * Shows a one-button dialog with a continue button asking the user not to show nudity during
 * matching. A show is tracked in AnalyticsTracker after the base view is inflated.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R
import org.koin.android.ext.android.inject

class NoNudityDialog : OkDialogFragment() {

    private val analytics by inject<AnalyticsTracker>()

    override val dialogTag = "DialogNoNudityInMatching"
    override val messageRes = R.string.dialog_no_nudity_in_matching_body
    override val okButtonText = R.string.button_continue_lower
    override val iconRes = R.drawable.dialog_no_nudity_icon
    override val titleRes = R.string.dialog_no_nudity_in_matching

    /**
     * Runs on every inflation, so the show is tracked again each time the view is rebuilt.
     */
    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        analytics.trackDialogShown()
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
