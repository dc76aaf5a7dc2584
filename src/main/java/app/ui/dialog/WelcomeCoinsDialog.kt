/*
 * Shows a dialog for the given coins amount, built with Anko from WelcomeCoinsDialogUi. Its
 * continue button runs onContinueAction, which dismisses by default. The companion isShown flag is
 * shared across instances: showSafely shows nothing while it is set, and both dismiss and
 * onDestroyView clear it.
 */
package app.ui.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.call.rating.WelcomeCoinsDialogUi
import app.ui.dialog2.BaseDialog
import org.jetbrains.anko.AnkoContext

class WelcomeCoinsDialog(val coins: Int) :
    BaseDialog() {
    companion object {
        var isShown = false
    }

    private lateinit var ui: WelcomeCoinsDialogUi
    override val dialogTag = "DialogWelcome50Coins"

    var onContinueAction: DialogFragment.() -> Unit = DismissAction
    /**
     * callback is only another name for onContinueAction. The click listener reads the property at
     * click time, so a value set after inflation still applies.
     */
    var callback: DialogFragment.() -> Unit get() = onContinueAction; set(value) { onContinueAction = value }

    override fun dismiss() {
        super.dismiss()
        isShown = false
    }

    /**
     * It fits DialogFragment.() -> Unit, because a function with a receiver and one taking that
     * receiver as its first parameter have the same type.
     */
    internal object DismissAction : (DialogFragment) -> Unit {
        override fun invoke(dialog: DialogFragment) {
            dialog.dismiss()
        }
    }

    override fun onTeardown() {

    }

    override fun inflateView(viewGroup: ViewGroup) {
        context?.let { context: Context ->
            val aContext = AnkoContext.Companion.create(context, viewGroup, false)

            // ui is assigned only here, inside the context block. Reading it before inflateView
            // has run with a context throws.
            ui = WelcomeCoinsDialogUi(coins)

            val view = ui.createView(aContext)

            viewGroup.run {
                removeAllViews()
                addView(view)
            }

            // If continueButton is null, no action is wired and the dialog has no way to continue.
            ui.continueButton?.setOnClickListener {
                onContinueAction()
            }
        }
    }

    override fun showSafely(manager: FragmentManager) {
        if (!isShown) {
            isShown = true
            super.showSafely(manager)
        }
    }

    /**
     * Also clears isShown here, so the flag resets even when the view is destroyed without a call
     * to this class's dismiss().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isShown = false
    }
}
