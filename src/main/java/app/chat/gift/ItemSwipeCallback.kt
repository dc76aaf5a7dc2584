package app.chat.gift

import androidx.recyclerview.widget.RecyclerView
import j2.w.b.f

internal class ItemSwipeCallback : f() {
    /**
     * Returns true for every view holder, whatever its position or content.
     */
    override fun o(viewHolder: RecyclerView.a0): Boolean {
        return true
    }
}
