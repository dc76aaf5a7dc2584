/*
 * Shows a rate-us dialog built from RateUsDialogUi, with both buttons and the back press routed
 * through stored actions that dismiss the dialog. Callers replace these actions through
 * setOnRateAction and setOnLaterAction, whose wrappers dismiss first and then run the given
 * callback. A companion flag shared by every instance stops showSafely from opening a second copy
 * until dismiss or onTeardown clears it.
 */
package app.ui.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.dialog2.BaseDialog
import app.call.rating.RateUsDialogUi
import org.jetbrains.anko.AnkoContext

class RateUsDialog : BaseDialog() {
    private val tag = "DialogRateUs"
    lateinit var ui: RateUsDialogUi

    private var onRateAction: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }
    private var onLaterAction: (DialogFragment) -> Unit = { dialog -> dialog.dismiss() }
    /**
     * Reads onLaterAction on each call, so the back press also follows a later setOnLaterAction.
     */
    private val onDialogClick: (DialogFragment) -> Unit = { onLaterAction(it) }

    fun setOnRateAction(action: () -> Unit) { onRateAction = { it.dismiss(); action() } }

    fun setOnLaterAction(action: () -> Unit) { onLaterAction = { it.dismiss(); action() } }

    companion object {
        var isShowing: Boolean = false
    }

    override fun inflateView(viewGroup: ViewGroup) {
        context?.let {
            val ctx = AnkoContext.create(it, viewGroup)
            ui = RateUsDialogUi()
            val view = ui.createView(ctx)
            viewGroup.removeAllViews()
            // Replaces whatever the container held before, so only this layout remains.
            viewGroup.addView(view)

            ui.closeButton?.setOnClickListener { onRateAction(this) }

            ui.rateUsButton?.setOnClickListener { onLaterAction(this) }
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

    override val dialogTag: String get() {
        return tag
    }

    override val backPressHandler get() = onDialogClick

    override fun onTeardown() {
        isShowing = false
    }
}
