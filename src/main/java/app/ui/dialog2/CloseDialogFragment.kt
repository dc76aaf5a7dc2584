/*
 * Base for dialogs that show CloseDialogUi: subclasses supply the icon, title and message ids.
 * inflateView builds the view, swaps it into the given container, and routes taps on the close
 * icon to callback, which dismisses the dialog by default.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.call.rating.CloseClickListener
import app.call.rating.CloseDialogUi
import org.jetbrains.anko.AnkoContext

abstract class CloseDialogFragment : BaseDialog() {

    lateinit var ui: CloseDialogUi
    var callback: (DialogFragment) -> Unit = CloseDismissCallback

    override fun inflateView(viewGroup: ViewGroup) {
        // Without a context it returns early, leaving ui unset and the container untouched.
        val context = context ?: return
        val ankoContext = AnkoContext.create(context, viewGroup)
        ui = CloseDialogUi(iconRes, titleRes, messageRes)
        val root = ui.createView(ankoContext)
        viewGroup.removeAllViews()
        viewGroup.addView(root)
        ui.closeView.setOnClickListener(CloseClickListener {
            callback(this)
        })
    }

    object CloseDismissCallback : (DialogFragment) -> Unit {
        override fun invoke(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    @get:DrawableRes
    abstract val iconRes: Int

    @get:StringRes
    abstract val titleRes: Int

    @get:StringRes
    abstract val messageRes: Int
}
