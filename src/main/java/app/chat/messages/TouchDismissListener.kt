/*
 * Touch handler that hides the keyboard and returns the panel to its loaded state.
 */
package app.chat.messages

import android.view.MotionEvent
import android.view.View
import app.chat.gift.PanelState
import app.ui.views.setVisibleOrInvisible

internal class TouchDismissListener(private val fragment: MessagesFragment, val view: View) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        fragment.activity?.let { app.util.DpUtil.hideKeyboard(it) }
        fragment.setState(PanelState.Loaded)
        // Returning false leaves the touch unconsumed for the view.
        return false
    }
}
