/*
 * Wraps a ScreensFlow in a Cicerone screen keyed "StartFlow" that hands it to a new StartFragment.
 */
package app.flow

import android.os.Bundle
import com.github.terrakok.cicerone.androidx.FragmentScreen
import flow.StartFragment

/**
 * The default flow starts at Splash, and each created fragment gets it serialized under
 * "start_flow".
 */
data class StartFlowScreen(val flow: ScreensFlow = ScreensFlow(Splash())) :
    FragmentScreen by FragmentScreen("StartFlow", fragmentCreator = {
        val fragment = StartFragment()
        val bundle = Bundle()
        bundle.putSerializable("start_flow", flow)
        fragment.arguments = bundle
        fragment
    }) {
    // Printed under the screen key rather than the class name.
    override fun toString(): String = "StartFlow(flow=$flow)"
}
