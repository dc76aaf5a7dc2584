/*
 * Hosts the call screens as a nested navigation flow. On first creation it reads a serialized
 * ScreensFlow from its arguments and replays its launch screen and commands into the child
 * container, whose id comes from CallUi. While resumed it marks the window secure, so the call
 * cannot be captured in screenshots or shown on non-secure displays.
 */
package app.call.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.flow.ScreensFlow
import app.ui.views.setLaunchScreen
import com.github.terrakok.cicerone.androidx.AppNavigator
import q2.navigation.NavigationFragment
import org.jetbrains.anko.AnkoContextImpl

class CallFlowFragment : NavigationFragment() {
    companion object {
        /**
         * Shared with CallUi, which gives this id to the inner frame that the child screens are
         * placed in.
         */
        private val contentId = CallUi.innerViewId
        private const val callInfoTag = "callInfo"
    }

    private val callUi = CallUi()

    override val containerId: Int
        get() = contentId

    override val scopeName: String
        get() = callInfoTag

    // An exit at the flow's root (the call's end) leaves the flow on the parent router, back to
    // the screen the call was started from, instead of finishing the activity.
    override val navigator: AppNavigator by lazy {
        object : AppNavigator(requireActivity(), containerId, childFragmentManager) {
            override fun activityBack() = flowRouter.finishFlow()
        }
    }

    override fun createView(): View {
        return rootView
    }

    /**
     * Lazy so that createView returns the same view each time and the context is only read once
     * the fragment is attached.
     */
    private val rootView by lazy { callUi.createView(AnkoContextImpl(requireContext(), this, false)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flow is only replayed when no child fragment exists yet, because after a restore the
        // fragment manager has already rebuilt them.
        if (childFragmentManager.fragments.isEmpty()) {
            val flow = arguments?.getSerializable("call_flow") as ScreensFlow?
            if (flow != null) {
                navigator.setLaunchScreen(flow.launchScreen)
                navigator.applyCommands(flow.commands)
            } else {
                onBackPressed()
            }
        }
    }

    override fun onPause() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }

}
