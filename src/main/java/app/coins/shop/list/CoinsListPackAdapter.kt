/*
 * Binds coin pack items to cards built by CoinsShopCardUi and sends card clicks, through
 * CoinsPackClickListener, to the clickListener given at construction. A selected pack with a
 * non-blank accessory label gets a repeating shimmer coroutine, ShimmerStartJob launched on the
 * main dispatcher, and each holder keeps its coroutine in shimmerJob. The job is cancelled on
 * rebind and on detach from the window, and restarted on reattach. The attached flag ends those
 * loops once the adapter leaves its RecyclerView.
 */
package app.coins.shop.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.createBackgroundRounded
import app.ui.views.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable

class CoinsListPackAdapter(
        val clickListener: (item: CoinsListPackItem) -> Unit
) :
        RecyclerView.Adapter<CoinsListPackAdapter.ViewHolder>() {

    private val tag = "CoinsListPackAdapter"

    /**
     * Set to false when the adapter leaves the RecyclerView. ShimmerStartJob loops stop when it is false.
     */
    var attached = true

    /**
     * Callers fill this list directly and must notify the adapter of changes themselves.
     */
    val items = mutableListOf<CoinsListPackItem>()

    init {
        attached = true
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Holders are recycled, so a loop started for the previous item would otherwise keep
        // shimmering this card.
        holder.shimmerJob?.cancel()
        holder.shimmerJob = null
        holder.ui.rootView.setOnClickListener(CoinsPackClickListener(holder, item))


        holder.ui.priceText.text = item.coinsAmount.toString()

        holder.ui.cashText.text = item.priceText
        // Zero specs mean UNSPECIFIED, so measuredWidth and measuredHeight are the text's natural
        // size, which the spacer then copies.
        holder.ui.cashText.measure(0, 0)

        val layoutParams = holder.ui.spacer.layoutParams
        layoutParams.width = holder.ui.cashText.measuredWidth
        layoutParams.height = holder.ui.cashText.measuredHeight
        holder.ui.spacer.layoutParams = layoutParams

        holder.ui.highlightView.visibility = if (item.selected) View.VISIBLE else View.GONE
        holder.ui.oldPriceText.visibility = View.GONE
        holder.ui.spacer.visibility = View.GONE

        holder.ui.run {
            // With a blank label the frame becomes INVISIBLE, so it still keeps its space in the
            // layout.
            if (item.accessoryText.isNotBlank()) {
                holder.ui.shimmerFrame.visibility = View.VISIBLE
                // Only the selected pack shimmers; the others show a static label.
                if (item.selected)
                    holder.shimmerJob = GlobalScope.launch(Dispatchers.Main) {
                        ShimmerStartJob(holder).run()
                    }
                specialLabel.text = item.accessoryText
                specialLabel.backgroundDrawable = createBackgroundRounded(specialLabel, item.labelColor, halfSpacing)
            } else {
                shimmerFrame.visibility = View.INVISIBLE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val ankoContext = AnkoContext.create(parent.context, parent)
        return ViewHolder(CoinsShopCardUi().apply {
            createView(ankoContext)
        })
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        logDebug(tag, "onViewDetachedFromWindow")
        holder.shimmerJob?.cancel()
        holder.shimmerJob = null
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        val position = holder.adapterPosition
        // A holder can be attached with no adapter position, and indexing items with it would
        // throw.
        if (position == RecyclerView.NO_POSITION) return
        val item = items[position]
        // The isActive check covers a null, finished or cancelled job, so a loop already started
        // by onBindViewHolder is not doubled.
        if (item.selected && item.accessoryText.isNotBlank() && holder.shimmerJob?.isActive != true)
            holder.shimmerJob = GlobalScope.launch(Dispatchers.Main) {
                ShimmerStartJob(holder).run()
            }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attached = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attached = false
    }

    inner class ViewHolder(
            val ui: CoinsShopCardUi
    ) : RecyclerView.ViewHolder(ui.rootView) {

        var shimmerJob: Job? = null

        /**
         * Lets ShimmerStartJob and CoinsPackClickListener reach the outer adapter's attached flag
         * and clickListener.
         */
        val adapter: CoinsListPackAdapter
            get() = this@CoinsListPackAdapter
    }
}
