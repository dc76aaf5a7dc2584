package app.flow

import android.os.Bundle
import app.mainflow.MainFlowFragment
import d.h.a.a.n.d_2

/**
 * The default flow starts at MatchingScreen; the flow is stored as Serializable under "main_flow".
 */
data class MainFlowScreen(val flow: ScreensFlow = ScreensFlow(MatchingScreen())) :
    d_2("MainFlow", {
        val fragment = MainFlowFragment()
        val bundle = Bundle()
        bundle.putSerializable("main_flow", flow)
        fragment.arguments = bundle
        fragment
    }) {
    // Printed under the screen key rather than the class name.
    override fun toString(): String = "MainFlow(flow=$flow)"
}
