/*
 * Wraps a ScreensFlow in a Cicerone screen keyed "MainFlow" that hands it to a new
 * MainFlowFragment.
 */
package app.flow

import android.os.Bundle
import app.mainflow.MainFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The default flow starts at MatchingScreen, and each created fragment gets it serialized under
 * "main_flow".
 */
data class MainFlowScreen(val flow: ScreensFlow = ScreensFlow(MatchingScreen())) :
    FragmentScreen by FragmentScreen("MainFlow", fragmentCreator = {
        val fragment = MainFlowFragment()
        val bundle = Bundle()
        bundle.putSerializable("main_flow", flow)
        fragment.arguments = bundle
        fragment
    }) {
    // Printed under the screen key rather than the class name.
    override fun toString(): String = "MainFlow(flow=$flow)"
}
