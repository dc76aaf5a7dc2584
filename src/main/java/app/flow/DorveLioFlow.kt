package app.flow

import android.os.Bundle
import app.dorvelio.DorveLioFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * Default flow opens on UsersDorveLioScreen, and equality compares the whole flow.
 */
data class DorveLioFlow(
    val flow: ScreensFlow = ScreensFlow(UsersDorveLioScreen())
) : FragmentScreen by FragmentScreen("DorveLioFlow", fragmentCreator = {
    val fragment = DorveLioFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("liked_you_flow", flow)
    }
    fragment
})
