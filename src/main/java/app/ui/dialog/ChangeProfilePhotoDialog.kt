/*
 * Shows a two-row list dialog for setting a profile photo, with one row for the camera and one for
 * the gallery. Each row's id is its PhotoChoice ordinal. The item callback dismisses the dialog,
 * then sends that id to the matching replaceable callback. Callers install their handlers with the
 * setters before the user taps a row. Until a handler is set, each callback only dismisses the
 * dialog.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R

class ChangeProfilePhotoDialog: ListDialog() {
    override val dialogTag: String = TAG
    override val titleRes: Int = R.string.dialog_profile_set_photo_title
    override val iconRes: Int = R.drawable.ic_header_photo
    /**
     * Row ids come from enum ordinals, and the when below matches them the same way. Reordering
     * PhotoChoice keeps the two in step. For example, TAKE_PHOTO has id 0 and CHOOSE_PHOTO has id
     * 1.
     */
    override val rowItems: List<ListDialog.RowItem> = arrayListOf(
        ListDialog.RowItem(PhotoChoice.TAKE_PHOTO.ordinal, icon = R.drawable.tmw_d_icon_new, text = R.string.dialog_profile_photo_camera, active = true),
        ListDialog.RowItem(PhotoChoice.CHOOSE_PHOTO.ordinal, icon = R.drawable.ic_upload, text = R.string.dialog_profile_photo_gallery, active = true)
        )

    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)

        setCloseCallback {
            onCancel(this)
        }
        setItemCallback {dialog: DialogFragment, id: Int ->
            dialog.dismiss()
            when (id) {
                PhotoChoice.TAKE_PHOTO.ordinal -> {
                    onTakePhoto(this)
                }
                PhotoChoice.CHOOSE_PHOTO.ordinal -> {
                    onChoosePhoto(this)
                }
            }
        }
    }
    /**
     * No setter exists for this callback, so closing the dialog always just dismisses it.
     */
    private var onCancel: (DialogFragment) -> Unit = {
        it.dismiss()
    }

    private var onTakePhoto: (DialogFragment) -> Unit = {
        it.dismiss()
    }

    private var onChoosePhoto: (DialogFragment) -> Unit = {
        it.dismiss()
    }

    /**
     * Each setter replaces the current handler. It affects only taps made after the call.
     */
    fun setOnChoosePhotoClicked(callback: (DialogFragment) -> Unit) { onChoosePhoto = callback }
    fun setOnTakePhotoListener(callback: (DialogFragment) -> Unit) { onTakePhoto = callback }

    enum class PhotoChoice() {
        TAKE_PHOTO, CHOOSE_PHOTO
    }
    companion object {
        private const val TAG = "DialogChangeProfilePhoto"
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
