/*
 * Base for dialogs built from OkDialogUi: subclasses give the icon, title and message ids and may
 * override the button label. inflateView replaces the container's children with the built view and
 * wires the button to callback.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import app.call.rating.OkClickListener
import app.call.rating.OkDialogUi
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext

abstract class OkDialogFragment : BaseDialog() {

    lateinit var ui: OkDialogUi
    open val okButtonText: Int = R.string.dialog_btn_ok
    open var callback: (DialogFragment) -> Unit = OkDismissCallback

    override fun inflateView(viewGroup: ViewGroup) {
        val context = context ?: return
        val ankoContext = AnkoContext.create(context, viewGroup)
        ui = OkDialogUi(iconRes, titleRes, messageRes, okButtonText)
        val root = ui.createView(ankoContext)
        viewGroup.removeAllViews()
        viewGroup.addView(root)
        ui.okView.setOnClickListener(OkClickListener {
            // callback is read at click time, so setting it through withCallback after inflation
            // still takes effect.
            callback(this)
        })
    }

    object OkDismissCallback : (DialogFragment) -> Unit {
        override fun invoke(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Returns this for chaining, typed as OkDialogFragment rather than the subclass.
     */
    open fun withCallback(callback: (DialogFragment) -> Unit): OkDialogFragment {
        this.callback = callback
        return this
    }

    @get:DrawableRes
    abstract val iconRes: Int

    @get:StringRes
    abstract val titleRes: Int

    @get:StringRes
    abstract val messageRes: Int
}
