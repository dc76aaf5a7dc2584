/*
 * Offers three ways to set a profile photo as list rows and routes the chosen row to a callback
 * the caller can set. The row ids are the PhotoOption ordinals, which PhotoChoiceHandler matches
 * to pick onTakePhoto, onChoosePhoto or onImportPhoto. Closing goes through CancelForwarder to
 * onCancel. Both handlers are installed in inflateView after the base view is built, and every
 * default callback only dismisses the dialog.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.dialog2.ListDialog
import com.videochat.olivelite.R

class DialogUpdateAvatar : ListDialog() {

    enum class PhotoOption {
        TAKE_PHOTO, CHOOSE_PHOTO, IMPORT_PHOTO
    }

    /**
     * The instances differ only by identity; each one just dismisses the dialog passed to it.
     */
    private class AvatarDismissActions : (DialogFragment) -> Unit {
        override fun invoke(dialog: DialogFragment) {
            dialog.dismiss()
        }

        companion object {
            val DISMISS_A = AvatarDismissActions()
            val DISMISS_B = AvatarDismissActions()
            val DISMISS_C = AvatarDismissActions()
            val DISMISS_D = AvatarDismissActions()
        }
    }


    private val tagName = "DialogUpdateAvatar"
    override val titleRes = R.string.dialog_profile_photo_title
    override val iconRes =  R.drawable.dialog_update_avatar_icon

    override val rowItems =
            arrayListOf(
                    RowItem(
                            PhotoOption.TAKE_PHOTO.ordinal,
                            R.drawable.dialog_update_avatar_camera_icon,
                            R.string.dialog_profile_photo_camera,
                            true)
                    ,
                    RowItem(
                            PhotoOption.CHOOSE_PHOTO.ordinal,
                            R.drawable.dialog_update_avatar_gallery_icon,
                            R.string.dialog_profile_photo_gallery,
                            true)
                    ,
                    RowItem(
                            PhotoOption.IMPORT_PHOTO.ordinal,
                            R.drawable.dialog_update_avatar_instagram_icon,
                            R.string.dialog_profile_photo_instagtram,
                            true)
            )


    /**
     * Private, so closing always uses this dismiss-only default.
     */
    private var onCancel: (DialogFragment) -> Unit = AvatarDismissActions.DISMISS_B
    @JvmField var onTakePhoto: (DialogFragment) -> Unit = AvatarDismissActions.DISMISS_D
    @JvmField var onChoosePhoto: (DialogFragment) -> Unit = AvatarDismissActions.DISMISS_A
    @JvmField var onImportPhoto: (DialogFragment) -> Unit = AvatarDismissActions.DISMISS_C


    override val dialogTag get() = tagName

    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)

            setCloseCallback(CancelForwarder())
            setItemCallback(PhotoChoiceHandler())
    }

    inner class CancelForwarder : (DialogFragment) -> Unit {
        override fun invoke(view: DialogFragment) {
            // Ignores its argument and passes the outer dialog, reading onCancel at call time so
            // that later reassignment still takes effect.
            onCancel(this@DialogUpdateAvatar)
        }
    }

    inner class PhotoChoiceHandler : (DialogFragment, Int) -> Unit {
        override fun invoke(dialog: DialogFragment, which: Int) {
            // The dialog is dismissed before the callback runs, so a custom callback receives an
            // already dismissed dialog, and the default callbacks dismiss it a second time. A
            // value that matches no ordinal only dismisses.
            dialog.dismiss()
            when (which) {
                PhotoOption.TAKE_PHOTO.ordinal -> onTakePhoto(this@DialogUpdateAvatar)
                PhotoOption.CHOOSE_PHOTO.ordinal -> onChoosePhoto(this@DialogUpdateAvatar)
                PhotoOption.IMPORT_PHOTO.ordinal -> onImportPhoto(this@DialogUpdateAvatar)
            }
        }
    }

}
