/*
 * A click listener that does nothing, used as a placeholder until a real listener is set.
 */
package app.buycoins.ui

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
