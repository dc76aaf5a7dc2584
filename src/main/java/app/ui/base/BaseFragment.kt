/*
 * Base for fragments whose view comes from an Anko component returned by createComponent, built
 * once and reused by createView. Helpers show confirm dialogs, toasts and one loading dialog held
 * in loadingDialog, which showLoading replaces and dismissDialog clears. Koin supplies a network
 * watcher for ensureConnected and an analytics state that receives the concrete class name on each
 * resume. onDestroyView calls the empty onViewDestroyed hook.
 */
package app.ui.base

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.data.prefs.AnalyticsState
import app.network.NetworkWatcher
import app.ui.dialog.BlankDialog
import app.ui.dialog.NoInternetDialog
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.get

abstract class BaseFragment<out T : AnkoComponent<*>> : q2.navigation.BaseFragment() {
    /**
     * Lazy, so the component is built on the first createView and the same view is returned after;
     * the cast lets it take an AnkoContext for this fragment.
     */
    @Suppress("UNCHECKED_CAST")
    private val rootView by lazy { (createComponent() as AnkoComponent<Any>).createView(AnkoContext.create(requireContext(), this)) }

    protected var loadingDialog: BlankDialog? = null

    private val connectionHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<NetworkWatcher>()
    }

    private val screenTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AnalyticsState>()
    }

    abstract fun createComponent(): T

    /**
     * Not cancelable, so only a button closes it; the defaults run no action. Any exception while
     * building or showing is caught and dropped.
     */
    fun showConfirmDialog(titleRes: Int, messageRes: Int, positiveButtonText: String = "ok",
                          negativeButtonText: String = "cancel", onPositiveClick: () -> Unit = DefaultAction.instance,
                          onNegativeClick: () -> Unit = DefaultAction.dismissInstance) {
        try {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(titleRes)
            builder.setCancelable(false)
            builder.setMessage(messageRes)
            builder.setPositiveButton(positiveButtonText) { _, _ ->
                onPositiveClick?.invoke()
            }
            builder.setNegativeButton(negativeButtonText) { _, _ ->
                onNegativeClick?.invoke()
            }
            builder.create().show()
        } catch (ex: Exception) {
        }

    }

    fun showToast(message: String, duration: Int? = Toast.LENGTH_SHORT) {
        // Anything other than LENGTH_SHORT, null included, shows a long toast
        Toast.makeText(requireContext(), message,
                if (duration == Toast.LENGTH_SHORT) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    fun dismissDialog() {
        try {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        } catch (ex: Exception) {

        }
    }

    /**
     * With no network, a non-null onRetry is invoked instead of the dialog, since its Unit result
     * is not null; only a null onRetry shows NoInternetDialog.
     */
    fun ensureConnected(onRetry: (() -> Unit)?, successCallback: () -> Unit) {
        if (connectionHelper.isConnected()) {
            successCallback()
        } else {
            if (onRetry?.invoke() == null) {
                NoInternetDialog().showSafely(childFragmentManager)
            }
        }
    }

    /**
     * Dismisses any previous loading dialog first, so only one is tracked.
     */
    fun showLoading() {
        dismissDialog()
        loadingDialog = BlankDialog()
        loadingDialog?.showSafely(childFragmentManager)
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            dismissDialog()
        }
    }

    override fun onViewDestroyed() {

    }

    override fun createView() = rootView

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        screenTracker.status = this::class.java.name
    }


    private class DefaultAction : () -> Unit {
        companion object {
            val instance = DefaultAction()
            val dismissInstance = DefaultAction()
        }

        override fun invoke() {

        }
    }
}
