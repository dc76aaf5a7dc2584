package app.flow

import android.os.Bundle
import app.queens.QueensFragment
import d.h.a.a.n.d

data class QueenFlow(
    val flow: ScreensFlow = ScreensFlow(QueenList())
): d("QueenFlow", {
    val fragment = QueensFragment()
    fragment.arguments = Bundle().apply {
        // The whole ScreensFlow is stored serialized, so it must stay Serializable.
        putSerializable("queens_flow", flow)
    }
    fragment
})
