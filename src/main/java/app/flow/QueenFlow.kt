/*
 * Cicerone screen hosting a nested queens flow, which by default starts at QueenList, and hands it
 * to the fragment.
 */
package app.flow

import android.os.Bundle
import app.queens.QueensFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

data class QueenFlow(
    val flow: ScreensFlow = ScreensFlow(QueenList())
): FragmentScreen by FragmentScreen("QueenFlow", fragmentCreator = {
    val fragment = QueensFragment()
    fragment.arguments = Bundle().apply {
        // The fragment has to read the same key to get its flow back.
        putSerializable("queens_flow", flow)
    }
    fragment
})
