/*
 * Wraps a ScreensFlow in a navigation screen keyed "PictureFlow". When invoked, the nested factory
 * stores the flow in the arguments of a new PictureFlowFragment. Equality, hashing and toString
 * are built only from the flow, so screens made from equal flows count as the same screen.
 */
package app.flow

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.picture.flow.PictureFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class PictureFlowScreen(val flow: ScreensFlow) : FragmentScreen by FragmentScreen("PictureFlow", fragmentCreator = PictureFlowScreenFactory(flow)) {
    class PictureFlowScreenFactory(private val flow: ScreensFlow) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            val fragment = PictureFlowFragment()
            val arguments = Bundle()
            // Serialized under "picture_flow"; ScreensFlow implements Serializable, which is what
            // lets it go into the Bundle.
            arguments.putSerializable("picture_flow", flow)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureFlowScreen) return false

        if (flow != other.flow) return false

        return true
    }

    /**
     * Uses the same field that equals checks, keeping hashCode consistent with equality.
     */
    override fun hashCode(): Int {
        return flow.hashCode()
    }

    override fun toString(): String {
        return "PictureFlow(flow=$flow)"
    }

}
