/*
 * Click listener whose onClick does nothing; v is non-null.
 */
package app.ui.layout

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
