/*
 * A single stateless click listener, shared by every view it is set on, that calls hideKeyboard on
 * the clicked view.
 */
package app.signup.setdata

import android.view.View
import app.ui.views.hideKeyboard

object KeyboardHideClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        view.hideKeyboard()
    }
}
