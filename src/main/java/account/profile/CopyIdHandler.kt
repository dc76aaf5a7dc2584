package account.profile

import android.view.View
import app.tooltip.AnchoredPopup
import app.util.DpUtil
import com.videochat.olivelite.R

class CopyIdHandler(private val fragment: ProfileFragment) : (String, View) -> Unit {
  override fun invoke(id: String, clickedView: View) {
    // The id is copied before the popup appears, so the popup confirms a finished copy.
    DpUtil.copyText(fragment.requireContext(), id)
    // Confirms the copy with a popup anchored to the tapped view
    AnchoredPopup(
        clickedView,
        R.string.context_dialog_id_copied,
        dismissDelay = 3000
    ).show()
  }
}
