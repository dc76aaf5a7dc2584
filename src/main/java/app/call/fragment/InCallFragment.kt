/*
 * Shows the outgoing-call screen. The base fragment gets the Anko component from createComponent
 * and the root view from createView, and both come from the same lazily created OutgoingCallLayout
 * instance.
 */
package app.call.fragment

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.base.BaseFragment
import app.ui.views.logDebug
import org.koin.android.ext.android.inject
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContextImpl

class InCallFragment : BaseFragment<AnkoComponent<*>>() {

    private val TAG = "InCallFragment"
    private val callLayout by lazy { OutgoingCallLayout() }

    /**
     * Built on first access and then cached, so it needs the fragment to be attached for
     * requireContext; every later createView call returns this same view.
     */
    private val outgoingCallUI by lazy {
        val ankoContext = AnkoContextImpl(requireContext(), requireContext(), false)
        callLayout.createView(ankoContext)
    }

    private val remoteRepository: AnalyticsTracker by inject()

    override fun createComponent(): AnkoComponent<*> = callLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug(TAG, "onViewCreated")
    }

    override fun onViewDestroyed() {

    }

    override fun createView(): View = outgoingCallUI

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
