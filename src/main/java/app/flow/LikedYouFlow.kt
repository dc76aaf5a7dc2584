/*
 * Cicerone screen hosting a nested flow, which by default starts at the users-liked-you screen,
 * and passes that flow to its fragment.
 */
package app.flow

import android.os.Bundle
import app.dorvelio.LikedYouFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class LikedYouFlow(
    val flow: ScreensFlow = ScreensFlow(UsersLikedYouScreen())
) : FragmentScreen by FragmentScreen("DorveLioFlow", fragmentCreator = {
    val fragment = LikedYouFragment()
    fragment.arguments = Bundle().apply {
        // Bundle storage needs the flow to be Serializable.
        putSerializable("liked_you_flow", flow)
    }
    fragment
})
