/*
 * Wraps a ScreensFlow in a navigation screen keyed "CallFlow". The nested factory keeps the flow
 * and, when invoked, serializes it into the arguments of a new CallFlowFragment. Equality, hashing
 * and text form depend only on the flow, so two instances built from equal flows compare equal.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.call.ui.CallFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class CallFlowScreen(val flow: ScreensFlow) : FragmentScreen by FragmentScreen("CallFlow", fragmentCreator = CallFlowScreenFactory(flow)) {
    class CallFlowScreenFactory(private val flow: ScreensFlow) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            val fragment = CallFlowFragment()
            val arguments = Bundle()
            // ScreensFlow is Serializable, so it fits in the Bundle; the "call_flow" key must
            // match whatever reads these arguments.
            arguments.putSerializable("call_flow", flow)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallFlowScreen) return false

        if (flow != other.flow) return false

        return true
    }

    /**
     * Hashes the same flow that equals compares, so equal screens land in the same hash bucket.
     */
    override fun hashCode(): Int {
        return flow.hashCode()
    }

    override fun toString(): String {
        return "CallFlow(flow=$flow)"
    }

}
