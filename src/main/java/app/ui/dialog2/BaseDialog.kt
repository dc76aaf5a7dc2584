/*
 * Shows full-screen dialog fragments whose content subclasses build into a gradient-backed frame,
 * and gives each shown dialog a coroutine scope on the main thread. showSafely sets cancelability
 * and shows under dialogTag. onCreateDialog then creates the Job, builds the frame, calls
 * inflateView and then onSetupViews, and installs the frame as content. Back presses go to
 * backPressHandler, dismissal cancels the Job, and onDestroyView ends by calling onTeardown.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.videochat.olivelite.R
import app.ui.views.logDebug
import app.ui.views.logErrorWithException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

abstract class BaseDialog : AppCompatDialogFragment(), CoroutineScope {
    /**
     * Read on each access, so launching a coroutine before onCreateDialog has set job throws
     * UninitializedPropertyAccessException, and after onDismiss the cancelled job makes new
     * launches cancelled from the start.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + BaseDialogExceptionHandler
    lateinit var job: Job
    abstract val dialogTag: String
    open val closeable: Boolean = true
    open val backPressHandler: ((DialogFragment) -> Unit)? = { dialog -> dialog.dismissAllowingStateLoss() }

    /**
     * Sends plain dismiss calls, including the subclasses' default callbacks, to the
     * state-loss-tolerant variant, so dismissing after onSaveInstanceState does not throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    open fun isCloseable(): Boolean {
        return closeable
    }

    fun show(manager: FragmentManager) = showSafely(manager)

    /**
     * isCancelable is set before show so the fragment applies it to the dialog. An exception from
     * show, such as committing after state was saved, is logged, and the dialog is then simply not
     * shown.
     */
    open fun showSafely(manager: FragmentManager) {
        logDebug(dialogTag, "show, isCloseable: ${isCloseable()}")
        isCancelable = isCloseable()
        try {
            super.show(manager, dialogTag)
        } catch (t: Exception) {
            logErrorWithException(dialogTag, "Show dialog exception", t)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(
            requireActivity(),
            R.style.BaseFullScreenTheme
        ) {
            /**
             * Replaces the default cancel-on-back, so back presses reach backPressHandler whatever
             * isCancelable says, and do nothing when it is null.
             */
            override fun onBackPressed() {
                backPressHandler?.invoke(this@BaseDialog)
            }
        }.apply {
            this@BaseDialog.logDebug(dialogTag, "onCreateDialog, isCloseable: ${isCloseable()}")
            // A fresh Job for each created dialog, since onDismiss cancels the previous one.
            job = Job()
            this@BaseDialog.activity?.run {
                val ctx = AnkoContext.create(this, this, false)
                val layout = ctx.frameLayout {
                    id = View.generateViewId()
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP
                        colors = intArrayOf(
                            Color.parseColor("#C464D3FF"),
                            Color.parseColor("#CC3F4793")
                        )
                    }
                }

                // inflateView runs first so onSetupViews can rely on the views the subclass has
                // just added to the frame.
                inflateView(layout)

                onSetupViews()

                // Remove the default dialog title.
                this@apply.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                // The no-title feature has to be requested before setContentView, or Android
                // throws.
                this@apply.setContentView(layout)
                this@apply.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        logDebug(dialogTag, "onDismiss")
        job.cancel()
        super.onDismiss(dialog)
    }

    /**
     * Writes nothing to outState and does not call the superclass.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    abstract fun inflateView(viewGroup: ViewGroup)
    open fun onSetupViews() {}
    open fun onTeardown() {}

    override fun onDestroyView() {
        val dialog = dialog
        // Keep a retained dialog from being dismissed when its view is destroyed
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
        // onTeardown runs only after the superclass has torn down the view.
        onTeardown()
    }

    object BaseDialogExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Uncaught exceptions from coroutines in this scope are printed instead of reaching
            // the thread's default handler.
            exception.printStackTrace()
        }
    }
}
