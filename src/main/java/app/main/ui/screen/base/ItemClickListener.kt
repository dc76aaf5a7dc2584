package app.main.ui.screen.base

/** Click callback of list adapters: receives the clicked item. */
interface ItemClickListener<T> {
    fun onItemClick(item: T)
}
