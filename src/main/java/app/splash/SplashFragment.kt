/*
 * Splash screen fragment that builds its layout once from SplashUi, reports a splash-shown event
 * on each view creation, and starts the view model's auth check, which picks the app's first
 * screen. The view model's scope keeps the check running across view recreation.
 */
package app.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoComponent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : BaseFragment<AnkoComponent<Fragment>>() {

    private val tag = "SplashFragment"
    private val ui by lazy { SplashUi() }
    /**
     * Without this JVM name the getter of a property called view would clash with Fragment's own
     * getView().
     */
    @get:JvmName("getSplashView")
    private val view by lazy {
        ui.createView(createAnkoContext(this))
    }
    private val abTestsProvider: AnalyticsTracker by inject()
    private val viewModel: SplashViewModel by viewModel()

    override fun createComponent(): AnkoComponent<Fragment> =
        ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug(tag, "onViewCreated")
        // Fires on every onViewCreated, so a recreated view reports the splash again.
        abTestsProvider.trackSplashShown()
        // Runs in the view model's scope, so the check can outlive this view; a recreated view
        // starts it only when no check is still running there.
        if (viewModel.viewModelScope.coroutineContext[Job]?.children?.any() != true) {
            viewModel.viewModelScope.launch {
                viewModel.checkUserAuth()
            }
        }
    }

    override fun onViewDestroyed() {
    }

    /**
     * Returns the same lazily built view each time, so the layout is built once per fragment
     * instance.
     */
    override fun createView(): View = view

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
