/*
 * Ties one Queen to a callback so that a view click passes that Queen on.
 */
package app.queens.dashboard2

import android.view.View
import app.model.queen.Queen

class QueenClickListener(private val callback: (Queen) -> Unit,
                         private val queen: Queen) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(queen)
    }
}
