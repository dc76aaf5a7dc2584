/*
 * Click listener that ignores which view was tapped and always passes Gender.All to
 * listener.render.
 */
package app.matching.filters

import android.view.View
import app.matching.model.Gender
import app.ui.base.Action

class FilterClickListener(val listener: Action<Gender>) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.render(Gender.All)
    }
}
