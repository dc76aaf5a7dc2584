package app.profile.preview

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.social.model.ReportReason
import app.ui.views.asyncWithDefaults
import com.video.chat.users.interactors.BlockUserInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportConfirmListener(private val fragment: ProfilePreviewFragment, private val selectedReason: IntArray) : DialogInterface.OnClickListener {
    /**
     * The index argument is ignored, and the reason comes from the shared slot. For example, 3
     * maps to INAPPROPRIATE_PHOTOS, and an unknown index falls back to INAPPROPRIATE_BEHAVIOR.
     */
    override fun onClick(dialog: DialogInterface?, index: Int) {
        val reason = when (selectedReason[0]) {
            0 -> ReportReason.INAPPROPRIATE_BEHAVIOR
            1 -> ReportReason.FAKE_GENDER
            2 -> ReportReason.UNDER_18_YEARS_OLD
            3 -> ReportReason.INAPPROPRIATE_PHOTOS
            4 -> ReportReason.FEELS_LIKE_SPAM
            else -> ReportReason.INAPPROPRIATE_BEHAVIOR
        }
        with(fragment.getViewModel()) {
            // The block is requested only if a user is loaded, but the report below is launched
            // either way, on the main thread (it sets the view model's LiveData).
            userState.value?.run {
                blockUserInteractor.value.asyncWithDefaults(BlockUserInteractor.Params(this))
            }
            viewModelScope.launch(Dispatchers.Main, block = { reportUser(fragment.getViewModel(), reason) })

        }
    }
}
