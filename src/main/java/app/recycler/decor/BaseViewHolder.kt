/*
 * View holder base whose bind ignores its item and position and only calls the subclass's
 * bindItem.
 */
package app.recycler.decor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any?>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun <T> bind(item: T, position: Int) {
        bindItem()
    }

    abstract fun bindItem()

}
