/*
 * Same no-op listener, but accepting a null view in onClick.
 */
package app.ui.layout

import android.view.View

object NoOpViewClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
