package app.synelix

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.decor.EndlessScrollListener

/**
 * Extends EndlessScrollListener with the given list layout manager and keeps the owning fragment.
 */
internal class DorveLioScrollListener(
    view: RecyclerView,
    manager: LinearLayoutManager,
    @JvmField val fragment: DorveLioFragment
) : EndlessScrollListener(manager)
