/*
 * Shows VerifyEmailToastLayout as a BaseToast with a default delay of 5000 ms. The layout's
 * default text is replaced with the toast_email_verified string, formatted with the reward value.
 * As in AlreadyRegisteredToast, a tap calls onClick, which dismisses by default.
 */
package app.ui.toast

import android.view.ViewGroup
import app.ui.avatarrow.VerifyEmailToastLayout
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoContext
import ui.popups.toasts.base.BaseToast

/**
 * reward is passed unchanged as the format argument to toast_email_verified.
 */
class  EmailVerifiedToast(private val reward: String): BaseToast() {

    private val toastName = "EmailVerifiedToast"

    override fun getToastTag(): String {
        return toastName
    }

    var durationMillis = 5000L

    var onClick: (toast: BaseToast)->Unit = { toast -> toast.dismiss() }


    override fun getDelayMillis(): Long = durationMillis

    override fun onDismissed() {

    }

    override fun inflateContent(viewGroup: ViewGroup) {
        val layout = VerifyEmailToastLayout()
        val toastUI = layout.createView(AnkoContext.create(viewGroup.context))
        // This must come after createView, because textBody is assigned only there. getString
        // formats the resource with reward and overwrites the toast_verify_email text set in the
        // layout.
        layout.textBody.text = layout.textBody.context.getString(R.string.toast_email_verified, reward)
        // Clearing the container first keeps a repeat inflation from stacking a second banner.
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
