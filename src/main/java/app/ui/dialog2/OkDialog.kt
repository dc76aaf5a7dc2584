/*
 * Shows an icon and a message from resource ids, sending icon clicks to okCallback and footer
 * clicks to closeCallback. Back press is overridden as a non-null handler that also goes to
 * closeCallback. Replacing closeCallback therefore changes both the footer and the back button.
 */
package app.ui.dialog2

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.call.rating.ActionClickListener3
import app.call.rating.PlaceholderLayout
import app.call.rating.SecondaryActionClickListener
import org.jetbrains.anko.AnkoContext

abstract class OkDialog : BaseDialog() {
    lateinit var ui: PlaceholderLayout
    abstract val iconRes: Int
    abstract val messageRes: Int
    var okCallback: (DialogFragment) -> Unit = { it.dismiss() }
    var closeCallback: (DialogFragment) -> Unit = { it.dismiss() }
    /**
     * Reads closeCallback on each press, so a later reassignment is honoured.
     */
    override var backPressHandler: (DialogFragment) -> Unit = { dialog -> closeCallback(dialog) }

    override fun inflateView(viewGroup: ViewGroup) {
        val ctx = context ?: return

        val anko = AnkoContext.create(ctx, viewGroup, false)
        val layout = PlaceholderLayout(iconRes, messageRes)
        ui = layout
        val view = layout.createView(anko)

        viewGroup.removeAllViews()
        viewGroup.addView(view)
        // The callbacks are read at click time, so reassigning them after showing still works.
        layout.iconView.setOnClickListener(SecondaryActionClickListener { okCallback(this) })
        layout.footerView.setOnClickListener(ActionClickListener3 { closeCallback(this) })
    }

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTeardown()
    }
}
