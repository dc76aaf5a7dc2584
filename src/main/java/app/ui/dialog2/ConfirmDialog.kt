/*
 * Shows a confirm dialog built from title, message, icon and button resource ids. Clicks on the
 * confirm view go to confirmCallback, and clicks on the close view go to closeCallback. The
 * confirm callback is private and is set through setConfirmCallback, which returns the dialog so
 * the call can be chained.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.call.rating.ConfirmDialogLayout
import app.call.rating.LambdaClickListener
import app.call.rating.InvokeClickListener
import org.jetbrains.anko.AnkoContext

abstract class ConfirmDialog : BaseDialog() {
    lateinit var ui: ConfirmDialogLayout
    abstract val titleRes: Int
    abstract val messageRes: Int
    abstract val iconRes: Int
    abstract val buttonRes: Int
    private var confirmCallback: (DialogFragment) -> Unit = { it.dismiss() }
    var closeCallback: (DialogFragment) -> Unit = { it.dismiss() }

    override fun inflateView(viewGroup: ViewGroup) {
        // With no context the frame stays empty and ui is never assigned.
        val ctx = context ?: return

        val anko = AnkoContext.create(ctx, viewGroup, false)
        val layout = ConfirmDialogLayout(titleRes, messageRes, iconRes, buttonRes)
        ui = layout
        val view = layout.createView(anko)

        // Clears the host frame first, so a repeated inflate leaves only one content view.
        viewGroup.removeAllViews()
        viewGroup.addView(view)
        layout.confirmView.setOnClickListener(InvokeClickListener { confirmCallback(this) })
        layout.closeView.setOnClickListener(LambdaClickListener { closeCallback(this) })
    }

    /**
     * Callbacks are read when clicked, so calling this after showing still takes effect.
     */
    fun setConfirmCallback(callback: (DialogFragment) -> Unit): ConfirmDialog {
        confirmCallback = callback
        return this
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTeardown()
    }
}
