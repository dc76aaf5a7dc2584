/*
 * Builds a two-row photo menu (set as avatar, delete) and sends the chosen row to callbacks the
 * caller can replace, each of which only dismisses by default. Row ids are PhotoMenuAction
 * ordinals, so the item callback maps the clicked id back to an action.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.data.repository.local.LocalProfileStore
import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import utils.UiUtils

class ManagePhotoDialog : ListDialog(), KoinComponent {

    private val photoState : LocalProfileStore by inject()

    private val dialogName = "DialogManagePhoto"
    override fun getKoin(): Koin = UiUtils.koin()
    override val titleRes = R.string.dialog_manage_photo_title
    override val iconRes = R.drawable.ic_settings_24dp
    override val rowItems: List<ListDialog.RowItem> = ArrayList<ListDialog.RowItem>().apply {
            // The avatar row is enabled only when the cached profile has no avatar on moderation.
            // The list is built when the dialog is constructed, so the injected store is read at
            // that point.
            add(ListDialog.RowItem(PhotoMenuAction.SET_AVATAR.ordinal, R.drawable.ic_user_24dp, R.string.dialog_manage_photo_set_avatar, !photoState.getCachedProfile().hasAvatarOnModeration()))
            add(ListDialog.RowItem(PhotoMenuAction.DELETE.ordinal, R.drawable.ic_trash_24dp, R.string.dialog_manage_photo_delete_photo, true))
    }

    override val dialogTag get() = dialogName

    enum class PhotoMenuAction {
        SET_AVATAR,
        DELETE
    }
    var onCancelAction: ((DialogFragment) -> Unit) = {
        it.dismiss()
    }

    var onSetAvatarAction: ((DialogFragment) -> Unit) = {
        it.dismiss()
    }

    var onDeleteAction: ((DialogFragment) -> Unit) = {
        it.dismiss()
    }

    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        setCloseCallback {
            onCancelAction(this)
        }

        // The dialog is dismissed before the action runs, and an id matching neither ordinal only
        // dismisses it.
        setItemCallback { dialog, which ->
            dialog.dismiss()
            if(which == PhotoMenuAction.SET_AVATAR.ordinal) {
                onSetAvatarAction(this)
            } else if(which == PhotoMenuAction.DELETE.ordinal) {
                onDeleteAction(this)
            }
        }
    }

    override fun onTeardown() { }
}
