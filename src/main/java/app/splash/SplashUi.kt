/*
 * Builds the splash layout: an empty frame that fits system windows, has a generated id and is
 * returned as the root.
 */
package app.splash

import android.view.View
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

class SplashUi : AnkoComponent<Fragment> {

    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()
            fitsSystemWindows = true
        }
        view
    }

}
