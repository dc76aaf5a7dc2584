/*
 * Adds page-visibility callbacks for pager fragments: the first resume moves the state from Idle
 * to Resumed, and afterwards only user-visible hints toggle between Resumed and Paused, logging
 * onResumeFragment or onPauseFragment under logTag on each change.
 */
package app.ui.base

import android.content.Context
import app.ui.views.logDebug
import org.jetbrains.anko.AnkoComponent

abstract class BaseVisibleFragment<out T : AnkoComponent<Context>> : BaseFragment<T>() {

    // Tracks whether the page is shown, driven by resume and user-visible hints
    private var visibilityState = VisibilityState.Idle

    /**
     * Defaults to the class's simple name; subclasses may override.
     */
    open val logTag: String get() = javaClass.simpleName

    override fun onResume() {
        super.onResume()

        if (visibilityState == VisibilityState.Idle) {
            visibilityState = VisibilityState.Resumed
            logDebug(this, logTag, "onResumeFragment")
        }
    }

    /**
     * Only Paused pages resume and only Resumed pages pause here, so repeated hints with the same
     * value log once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (visibilityState == VisibilityState.Paused) {
                visibilityState = VisibilityState.Resumed
                logDebug(this, logTag, "onResumeFragment")
            }
        } else {
            if (visibilityState == VisibilityState.Resumed) {
                visibilityState = VisibilityState.Paused
                logDebug(this, logTag, "onPauseFragment")
            }
        }
    }


    override fun onViewDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        onViewDestroyed()
    }


    private enum class VisibilityState {
        Idle, Paused, Resumed
    }
}
