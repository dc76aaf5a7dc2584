/*
 * Shows a welcome-coins dialog one second after a positive coin count arrives, unless the
 * companion's isDebugMode flag is already set. Either branch then sets that flag, so values
 * arriving afterwards show nothing. Null values are ignored.
 */
package app.matching

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui.dialog.WelcomeCoinsDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.WelcomeCoinsCallback

class WelcomeCoinsObserver(
    private val fragment: MatchingFragment
) : Observer<Int> {

    override fun onChanged(coins: Int?) {
        if (coins == null) return
        fragment.lifecycleScope.launch {
            val alreadyInDebug = MatchingFragment.isDebugMode
            if (coins > 0 && !alreadyInDebug) {
                delay(1000)
                val dialog = WelcomeCoinsDialog(coins).apply {
                    callback = WelcomeCoinsCallback.INSTANCE
                }

                dialog.show(fragment.childFragmentManager)
                MatchingFragment.isDebugMode = true
            } else {
                MatchingFragment.isDebugMode = true
            }
        }
    }
}
