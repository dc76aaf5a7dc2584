/*
 * Hosts the view built by CallScreenLayout in a BaseFragment. It reads a User and a CallSource
 * from its arguments and injects an AnalyticsTracker through Koin.
 */
package app.call.outgoing.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.call.CallSource
import app.social.model.User
import app.ui.base.BaseFragment
import app.ui.views.logDebug
import app.analytics.AnalyticsTracker
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject

class OutgoingCallFragment : BaseFragment<AnkoComponent<Context>>() {
    private val tag = "OutgoingCallFragment"
    /**
     * Despite its name, viewModel is the layout. Because both viewModel and rootView are lazy, the
     * tree is built once per fragment, and only after attachment, since requireContext throws
     * otherwise.
     */
    private val viewModel by lazy { CallScreenLayout() }

    private val rootView by lazy {
        viewModel.createView(AnkoContext.create(requireContext(), requireContext()))
    }


     private val callUser by lazy {
         // callUser is null when the arguments or the key are missing. A value of another type
         // throws ClassCastException on first access.
         arguments?.getSerializable("outgoing_call_user_id") as User?
     }

    private val callScreen by lazy {
        arguments?.getSerializable("outgoing_call_screen") as CallSource?
    }


   private val koinService by inject<AnalyticsTracker>()
    override fun createComponent(): AnkoComponent<Context> = viewModel

    override fun onViewCreated(view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug(tag, "onViewCreated")

    }

    override fun onViewDestroyed() {

    }

    override fun createView(): View = rootView

    override  fun onDestroyView() {
        super.onDestroyView()

    }


}
