/*
 * Shows a single-button dialog whose title, message, icon and button text come from resource ids.
 * The button goes to confirmCallback and the close view goes to closeCallback. Both callbacks
 * default to dismissing, and callers may reassign them before or after showing, since the
 * listeners read them on each click.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.call.rating.CancelClickListener
import app.call.rating.ConfirmClickListener
import app.call.rating.SingleButtonDialogLayout
import org.jetbrains.anko.AnkoContext

abstract class ButtonDialog : BaseDialog() {
    lateinit var ui: SingleButtonDialogLayout
    abstract val titleRes: Int
    abstract val messageRes: Int
    abstract val iconRes: Int
    abstract val buttonRes: Int
    open val titleSize: Float = 22f
    open val messageSize: Float = 15f
    var confirmCallback: (DialogFragment) -> Unit = { it.dismiss() }
    var closeCallback: (DialogFragment) -> Unit = { it.dismiss() }

    override fun inflateView(viewGroup: ViewGroup) {
        // With no context the frame is left empty and ui stays uninitialized.
        val ctx = context ?: return

        val anko = AnkoContext.create(ctx, viewGroup, false)
        val layout = SingleButtonDialogLayout(titleRes, messageRes, iconRes, buttonRes)
        // The sizes are set on the layout before createView builds the views.
        layout.titleTextSize = titleSize
        layout.messageTextSize = messageSize
        ui = layout
        val view = layout.createView(anko)

        // Clears the host frame first, so a repeated inflate leaves only one content view.
        viewGroup.removeAllViews()
        viewGroup.addView(view)
        layout.buttonView.setOnClickListener(CancelClickListener { confirmCallback(this@ButtonDialog) })
        layout.closeView.setOnClickListener(ConfirmClickListener { closeCallback(this@ButtonDialog) })
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTeardown()
    }
}
