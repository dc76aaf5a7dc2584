/*
 * Declares the settings host layout in Anko: a colored outer frame with an inner full-size frame
 * that the navigator fills with child fragments.
 */
package settings

import android.view.View
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class SettingsUi : AnkoComponent<SettingsFragment> {

    override fun createView(ui: AnkoContext<SettingsFragment>) = with(ui) {
        frameLayout {
            // The outer frame gets a fresh id each time the view is created.
            id = View.generateViewId()
            backgroundResource = R.color.input_data_background
            // Child fragments of the settings flow are placed into this container
            frameLayout {
                this@frameLayout.id = containerId
            }.lparams(matchParent, matchParent)
        }
    }

    companion object {
        /**
         * Set once when the companion first loads and the same for the rest of the process, so the
         * layout and SettingsFragment always agree on it.
         */
        val containerId = View.generateViewId()
    }
}
