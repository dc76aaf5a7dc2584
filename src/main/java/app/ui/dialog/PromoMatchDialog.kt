/*
 * Shows a non-closeable promotional match dialog built from MatchGirlDialogLayout, and uses a flag
 * shared by all instances to prevent a second copy. inflateView builds the layout into the given
 * container and wires its buy and skip clicks to stored actions, which by default just dismiss.
 * showSafely sets the flag before delegating, and dismiss or onTeardown clears it again.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.dialog2.BaseDialog
import app.call.rating.MatchGirlDialogLayout
import org.jetbrains.anko.AnkoContext

class PromoMatchDialog : BaseDialog() {
    private val tag = "DialogPromoMatchWithGirl"
    lateinit var ui: MatchGirlDialogLayout

    private var onViewAction: (DialogFragment) -> Unit = { }
    private var onSkipAction: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }
    private var onBuyAction: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }

    companion object {
        /**
         * Shared across instances; while it is true, showSafely on any PromoMatchDialog does
         * nothing.
         */
        var isShowing: Boolean = false
    }

    override fun inflateView(viewGroup: ViewGroup) {
        context?.let {
            val ctx = AnkoContext.create(it, viewGroup)
            ui = MatchGirlDialogLayout()
            val view = ui.createView(ctx)
            viewGroup.removeAllViews()
            // Clearing the container first leaves this layout as its only child.
            viewGroup.addView(view)

            // Inside let, this refers to the dialog itself, not the context passed in as it.
            ui.setOnBuyNowClickListener { onBuyAction(this) }

            ui.setOnSkipClickListener { onSkipAction(this) }

        }
    }

    override fun showSafely(fragmentManager: FragmentManager) {
        if(!isShowing) {
            isShowing = true
            super.showSafely(fragmentManager)
        }
    }
    override fun dismiss() {
        super.dismiss()
        isShowing = false
    }
    override fun isCloseable(): Boolean = false

    override val dialogTag: String get() {
        return tag
    }

    override val backPressHandler get() = onViewAction

    override fun onTeardown() {
        isShowing = false
    }
}
