/*
 * Shows queens as tiles in a RecyclerView. Callers fill the public queens list, and each tile is
 * built with QueenTileLayout through Anko. Binding writes the queen's avatar, name, age and status
 * into the tile. clickListener is read at bind time, so replacing it affects only tiles bound
 * after the change.
 */
package app.queens.dashboard2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.queen.Queen
import app.ui.views.AgeCalculator
import app.ui.views.logDebug
import org.jetbrains.anko.AnkoContext

class QueensAdapter : RecyclerView.Adapter<QueensAdapter.QueenViewHolder>() {
    val tag = "QueensAdapter"
    val queens = mutableListOf<Queen>()
    var clickListener: (Queen) -> Unit = {}
    override fun getItemCount(): Int {
        return queens.size
    }

    override fun onBindViewHolder(holder: QueenViewHolder, position: Int) {
        val queen = queens[position]
        holder.bind(queen, clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueenViewHolder {
        val viewItem = QueenTileLayout()
        val ui = AnkoContext.create(parent.context, parent, false)
        viewItem.createView(ui)
        return QueenViewHolder(viewItem)
    }

    class QueenViewHolder(val viewItem: QueenTileLayout) : RecyclerView.ViewHolder(viewItem.root) {
        val tag = "QueenViewHolder"

        fun bind(item: Queen, clickListener: (Queen) -> Unit) {
            logDebug(tag, "bind: $item")
            // A recycled tile drops the previous queen's photos, name and age when this one has none.
            viewItem.setAvatars(item.user?.avatar)
            item.user?.let { user ->

                val age: Int = if (user.birthday != null) {
                    AgeCalculator.getAge(user.birthday)
                } else {
                    18
                }

                var name = user.name

                // Names longer than 13 characters become their first 12 characters plus two dots,
                // so a 14-character name shows as 12 characters followed by "..".
                if (name != null && name.length > 13) {
                    name = name.substring(0, 12) + ".."
                }

                viewItem.setName(name ?: "")
                viewItem.setAge(age)
            } ?: run { viewItem.setName(""); viewItem.subtitleText.text = "" }
            viewItem.setStatus(item.status)
            // A new listener is set on each bind, so a recycled tile reports the queen that was
            // bound to it last.
            viewItem.root.setOnClickListener(QueenClickListener(clickListener, item))
        }

    }


}
