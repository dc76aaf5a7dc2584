/*
 * Navigation screen keyed "PreviewUser" for a single user id. The factory hands fragment
 * construction to ProfilePreviewFragment.create, and equals, hashCode and toString all depend only
 * on userId.
 */
package app.flow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.profile.preview.ProfilePreviewFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

class PreviewUserScreen(val userId: String) : FragmentScreen by FragmentScreen("PreviewUser", fragmentCreator = PreviewUserScreenFactory(userId)) {
    class PreviewUserScreenFactory(private val userId: String) : (FragmentFactory) -> Fragment {
        override fun invoke(app: FragmentFactory): Fragment {
            // Argument packing is left to create, unlike the flow screens that fill a Bundle in
            // their factories.
            return ProfilePreviewFragment.create(userId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewUserScreen) return false

        if (userId != other.userId) return false

        return true
    }

    /**
     * Derived from the same userId that equals compares, so equal screens hash alike in sets and
     * maps.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }

    override fun toString(): String {
        return "PreviewUser(userId=$userId)"
    }

}
