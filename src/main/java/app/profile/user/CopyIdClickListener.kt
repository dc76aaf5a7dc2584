/*
 * Handles taps on the copy view: logs and tracks the tap, then, only when the profile summary
 * holds a human-readable ID, copies it with DpUtil and shows an AnchoredPopup on that view.
 */
package app.profile.user

import android.view.View
import com.videochat.olivelite.R
import app.tooltip.AnchoredPopup
import app.ui.views.logDebugDefaultTag
import app.util.DpUtil

internal class CopyIdClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.logDebugDefaultTag("copyID: ${fragment.viewModel.profileSummary.value?.humanReadableId}")
        fragment.settings.trackCopyIdClick()
        fragment.viewModel.profileSummary.value?.humanReadableId?.let {
            DpUtil.copyText(fragment.createComponent().copyView.context, it)
            AnchoredPopup(fragment.createComponent().copyView, R.string.context_dialog_id_copied, 3000).show()
        }
    }
}
