package app.flow

import android.os.Bundle
import app.premium.shared.flow.SharedFlowFragment
import d.h.a.a.n.d

/**
 * Unlike the other flow classes, flow has no default and must be supplied.
 */
data class SharedFlow(
    val flow: ScreensFlow
) : d("SharedFlow", {
    val fragment = SharedFlowFragment()
    fragment.arguments = Bundle().apply {
        putSerializable("shared_flow", flow)
    }
    fragment
})
