/*
 * Shows AlreadyRegisteredToastLayout as a BaseToast under a fixed tag, with a default delay of
 * 7000 ms. A tap on the banner calls onClick, which by default dismisses the toast.
 */
package app.ui.toast

import android.view.ViewGroup
import app.ui.avatarrow.AlreadyRegisteredToastLayout
import org.jetbrains.anko.AnkoContext
import ui.popups.toasts.base.BaseToast

class AlreadyRegisteredToast(): BaseToast() {

    private val toastName = "AlreadyRegisteredToast"

    override fun getToastTag(): String {
        return toastName
    }

    /**
     * This is mutable so a caller can change it before showing the toast. It is read through
     * getDelayMillis.
     */
    var durationMillis = 7000L

    var onClick: (toast: BaseToast)->Unit = { toast -> toast.dismiss() }


    override fun getDelayMillis(): Long = durationMillis

    override fun onDismissed() {

    }

    override fun inflateContent(viewGroup: ViewGroup) {
        val toastUI = AlreadyRegisteredToastLayout().createView(AnkoContext.create(viewGroup.context))
        // The container is cleared first, so inflating again into the same ViewGroup leaves
        // exactly one banner in it.
        viewGroup.removeAllViews()
        viewGroup.addView(toastUI)

        toastUI.setOnClickListener {
            onClick.invoke(this);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
