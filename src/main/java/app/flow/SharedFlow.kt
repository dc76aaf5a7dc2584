/*
 * Cicerone screen that hosts a nested flow. It has no default, so the caller always supplies the
 * flow, which is then passed to the fragment serialized.
 */
package app.flow

import android.os.Bundle
import app.premium.shared.flow.SharedFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class SharedFlow(
    val flow: ScreensFlow
) : FragmentScreen by FragmentScreen("SharedFlow", fragmentCreator = {
    val fragment = SharedFlowFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("shared_flow", flow)
    }
    fragment
})
