/*
 * Connects the liked-you grid to the paging behaviour of EndlessScrollListener through its layout
 * manager, and keeps a public reference to the owning fragment.
 */
package app.synelix

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.decor.EndlessScrollListener

internal class LikedYouScrollListener(
    view: RecyclerView,
    manager: LinearLayoutManager,
    @JvmField val fragment: LikedYouFragment
) : EndlessScrollListener(manager)
