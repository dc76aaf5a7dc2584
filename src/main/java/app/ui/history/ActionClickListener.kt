package app.ui.history

import android.view.View

class ActionClickListener(private val listener: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        listener.invoke()
    }
}
