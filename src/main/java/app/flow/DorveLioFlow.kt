package app.flow

import android.os.Bundle
import app.dorvelio.DorveLioFragment
import d.h.a.a.n.d

/**
 * Default flow opens on UsersDorveLioScreen, and equality compares the whole flow.
 */
data class DorveLioFlow(
    val flow: ScreensFlow = ScreensFlow(UsersDorveLioScreen())
) : d("DorveLioFlow", {
    val fragment = DorveLioFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("liked_you_flow", flow)
    }
    fragment
})
